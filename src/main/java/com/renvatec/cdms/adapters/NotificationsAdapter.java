/*
 * Shows a list of Notifications where a null entry is drawn as a progress row. A scroll listener,
 * added only for a LinearLayoutManager, calls the load-more callback once near the end and stays
 * blocked until the owner calls onLoadComplete. Each row shows its date and message, a title when
 * one exists, and an unread tint chosen from the string returned by isRead.
 */
package com.renvatec.cdms.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvatec.cdms.R;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.Notifications;

import java.util.List;

public class NotificationsAdapter
        extends
        RecyclerView.Adapter
{
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Load-more fires once the last visible index is within one position of the end.
     */
    private int visibleThreshold = 1;

    private List<Notifications> notifications;
    private Context context;
    private IndexCallback itemClickListener;
    private VoidCallback loadMoreListener;

    public NotificationsAdapter(Context context, List<Notifications> notifications, RecyclerView recyclerView) {
        this.notifications = notifications;
        this.context = context;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // For example, with 20 items and last visible index 19, 20 <= 20 triggers;
                    // isLoading then blocks repeats until onLoadComplete.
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
     * The owner has to call this after each page arrives to allow the next load-more.
     */
    public void onLoadComplete() {
        isLoading = false;
    }

    public void setOnItemClickListener(IndexCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(VoidCallback callback) {
        this.loadMoreListener = callback;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress layout.
        return notifications.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            ((NotificationViewHolder) holder).dateView.setText(notifications.get(position).getDateAdded());
            ((NotificationViewHolder) holder).messageView.setText(notifications.get(position).getMessage());

            // The title is shown again when present, because holders are reused from rows whose
            // title was hidden.
            if(notifications.get(position).getTitle() != null && !notifications.get(position).getTitle().isEmpty()) {
                ((NotificationViewHolder) holder).titleView.setText(notifications.get(position).getTitle());
                ((NotificationViewHolder) holder).titleView.setVisibility(View.VISIBLE);
            }
            else {
                ((NotificationViewHolder) holder).titleView.setVisibility(View.GONE);
            }

            // Only the text "false", in any letter case, gives the unread tint; every other value
            // gets white.
            if(notifications.get(position).isRead().equalsIgnoreCase("false")) {
                ((NotificationViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorUnreadNotifications));
            }
            else {
                ((NotificationViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            }

            ((NotificationViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so inserts or removes since binding are
                    // taken into account; it is -1 if the row is no longer in the adapter.
                    itemClickListener.onSelect(holder.getAdapterPosition());
                }
            });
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_notification, parent, false);
            vh = new NotificationViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
            vh = new CaseAdapter.ProgressViewHolder(v);
        }
        return vh;
    }
}
