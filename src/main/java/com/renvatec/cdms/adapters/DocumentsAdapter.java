/*
 * Shows a list of Documents in a RecyclerView, where a null entry is drawn as a progress row, and
 * asks its owner for more items when scrolling nears the end. The constructor adds a scroll
 * listener, only for a LinearLayoutManager; after it fires the load-more callback, isLoading
 * blocks further calls until the owner calls onLoadComplete. How a document row looks depends on
 * isRemovable first, then isOnLocal, then the file size. Clicks are passed to the item-click and
 * delete listeners together with the position captured when the row was bound.
 */
package com.renvatec.cdms.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvatec.cdms.R;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.IntResultCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.utils.GlideHelper;

import java.util.List;

public class DocumentsAdapter
        extends
        RecyclerView.Adapter
{
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Load-more fires once the last visible index is within this many positions of the end.
     */
    private int visibleThreshold = 1;

    private List<Documents> documents;
    private Context context;
    private Activity activity;
    private IndexCallback itemClickListener;
    private IntResultCallback deleteListener;
    private VoidCallback loadMoreListener;

    public DocumentsAdapter(Context context, Activity activity, List<Documents> documents, RecyclerView recyclerView) {
        this.documents = documents;
        this.context = context;
        this.activity = activity;

        // With any other layout manager no scroll listener is added, so the load-more callback is
        // never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // For example, with 10 items and last visible index 9, 10 <= 10 triggers; at
                    // index 8, 10 <= 9 does not. isLoading is set after the callback and stays
                    // true until onLoadComplete.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * The owner has to call this after each load finishes, or scrolling never asks for more again.
     */
    public void onLoadComplete() {
        isLoading = false;
    }

    public void setOnItemClickListener(IndexCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteListener(IntResultCallback listener) {
        this.deleteListener = listener;
    }

    public void setOnLoadMoreListener(VoidCallback listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress layout in onCreateViewHolder.
        return documents.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof DocumentViewHolder) {

            // The click handlers below capture the position at bind time, not the holder's current
            // adapter position.
            Documents document = documents.get(position);

            ((DocumentViewHolder) holder).titleView.setText(document.getTitle());

            GlideHelper
                    .getRequestManager(context)
                    .load((Object) document.getImgSrc())
                    .optionalCenterCrop()
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file_black_24dp))
                    .fallback(ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file_black_24dp))
                    .into(((DocumentViewHolder) holder).imageView);

            ((DocumentViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the delete and the download icon report through deleteListener, which
                    // receives only the position.
                    deleteListener.onResult(position);
                }
            });

            ((DocumentViewHolder) holder).downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteListener.onResult(position);
                }
            });

            // Removable documents get a card click that does nothing, with delete shown and
            // download hidden; other documents pass card clicks to itemClickListener.
            if(document.isRemovable()) {
                ((DocumentViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                ((DocumentViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                ((DocumentViewHolder) holder).downloadButton.setVisibility(View.GONE);
            }
            else {
                ((DocumentViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onSelect(position);
                    }
                });

                ((DocumentViewHolder) holder).deleteButton.setVisibility(View.GONE);
                ((DocumentViewHolder) holder).downloadButton.setVisibility(View.VISIBLE);
            }

            // Runs after the removable branch, so for local documents its choices win: download is
            // always hidden, delete shows only when isShowDeleteButton is true, and the card takes
            // the unread tint.
            if(document.isOnLocal()) {
                ((DocumentViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorUnreadNotifications));
                ((DocumentViewHolder) holder).downloadButton.setVisibility(View.GONE);

                if(document.isShowDeleteButton()) {
                    ((DocumentViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                }
                else {
                    ((DocumentViewHolder) holder).deleteButton.setVisibility(View.GONE);
                }
            }
            else {
                ((DocumentViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            }

            // The size text is hidden when it is null or empty, so a reused row does not keep
            // showing the previous document's size.
            if (document.getFileSize() != null && !document.getFileSize().isEmpty()) {
                ((DocumentViewHolder) holder).descriptionView.setText(document.getFileSize());
                ((DocumentViewHolder) holder).descriptionView.setVisibility(View.VISIBLE);
            } else {
                ((DocumentViewHolder) holder).descriptionView.setVisibility(View.GONE);
            }

        }
        else {
            ((CaseAdapter.ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Progress rows reuse the holder type declared in CaseAdapter.
        if(viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_document, parent, false);
            vh = new DocumentViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
            vh = new CaseAdapter.ProgressViewHolder(v);
        }
        return vh;
    }
}
