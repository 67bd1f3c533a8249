/*
 * Shows CaseHistory entries in a RecyclerView and follows the same scheme as CaseAdapter. A null
 * entry becomes a progress row built with CaseAdapter.ProgressViewHolder. On a LinearLayoutManager
 * list, a scroll listener asks for more entries once when the end is reached, and waits for
 * resetLoading before asking again. Each history row shows the user name, comment and date, plus a
 * status badge whose text colour and border follow the status name.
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
import com.renvatec.cdms.models.CaseHistory;

import java.util.List;

public class CaseHistoryAdapter extends RecyclerView.Adapter {

    /**
     * typeItem marks a non-null history and typeProgress a null placeholder; onCreateViewHolder
     * picks the layout from these.
     */
    private final int typeItem = 1;
    private final int typeProgress = 0;
    private IndexCallback actionListener;
    private List<CaseHistory> histories;
    private Context context;
    private VoidCallback loadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 1, lastVisiblePosition, totalItemCount;

    public CaseHistoryAdapter(Context context, List<CaseHistory> caseHistories, RecyclerView recyclerView) {
        this.histories = caseHistories;
        this.context = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // Example: 10 items with last visible position 9 gives 10 <= 9 + 1, so one
                    // load starts.
                    if (!isLoading && (totalItemCount <= (lastVisiblePosition + visibleThreshold))) {
                        //End of list, load more
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                        }
                        // Set even when no listener is registered; only resetLoading clears it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Call once the requested page has been handled, so the next end of the list can start another
     * load.
     */
    public void resetLoading() {
        isLoading = false;
    }

    public void setActionListener(IndexCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setLoadMoreListener(VoidCallback listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder turns into a progress row.
        return histories.get(position) != null ? typeItem : typeProgress;//Return item if not null or progress bar if null
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CaseHistoryViewHolder) {
            // The date is shown as its stored text, while CaseAdapter formats its dates through
            // CommonUtils.
            CaseHistory history = histories.get(position);
            ((CaseHistoryViewHolder) holder).userNameView.setText(history.getUsername());
            ((CaseHistoryViewHolder) holder).commentView.setText(history.getComment());
            ((CaseHistoryViewHolder) holder).dateView.setText(history.getDateAdded());
            // A null status hides the badge; the GONE branch also clears VISIBLE left over from a
            // recycled row.
            if (history.getStatusName() != null) {
                ((CaseHistoryViewHolder) holder).statusView.setText(history.getStatusName());
                ((CaseHistoryViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                // Names match ignoring case: Completed is green, Pending uses the pending colour,
                // Submitted the accent colour and reopened the primary colour, each with its own
                // border. Example: "COMPLETED" gets the green text. Any other name shows its text
                // but keeps the colour and background the view already had.
                if (history.getStatusName().equalsIgnoreCase("Completed")) {
                    ((CaseHistoryViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.colorShinyGreen));
                    ((CaseHistoryViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_completed_border));
                } else if (history.getStatusName().equalsIgnoreCase("Pending")) {
                    ((CaseHistoryViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.colorPending));
                    ((CaseHistoryViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_pending_border));
                } else if (history.getStatusName().equalsIgnoreCase("Submitted")) {
                    ((CaseHistoryViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    ((CaseHistoryViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_submitted_border));
                } else if (history.getStatusName().equalsIgnoreCase("reopened")) {
                    ((CaseHistoryViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    ((CaseHistoryViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_reopened_border));
                }
            } else {
                ((CaseHistoryViewHolder) holder).statusView.setVisibility(View.GONE);
            }
        } else {
            ((CaseAdapter.ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == typeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_case_history, parent, false);
            vh = new CaseHistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
            // The bind branch casts to this same class, so progress rows here must keep using
            // CaseAdapter.ProgressViewHolder.
            vh = new CaseAdapter.ProgressViewHolder(view);
        }
        return vh;
    }
}
