/*
 * Shows a list of Cases as cards in a RecyclerView and loads more as the user scrolls. A null
 * entry in the list is drawn as a progress-bar row instead of a card. When a LinearLayoutManager
 * list reaches its end, the scroll listener calls the load-more callback once and sets isLoading,
 * and the owner must call resetLoading before another page can be requested. Card taps report the
 * row position through the action listener's onSelect, and the call button reports it through
 * onChange.
 */
package com.renvatec.cdms.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.renvatec.cdms.R;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.utils.CommonUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class CaseAdapter extends RecyclerView.Adapter {

    /**
     * View type ids: getItemViewType gives typeItem for a non-null case and typeProgress for null,
     * and onCreateViewHolder picks the layout from them.
     */
    private final int typeItem = 1;
    private final int typeProgress = 0;
    private IndexCallback actionListener;
    private List<Cases> cases;
    private Context context;
    private VoidCallback loadMoreListener;
    /**
     * Set when a load is requested and cleared only by resetLoading, so each arrival at the end
     * makes at most one request.
     */
    private boolean isLoading;
    /**
     * visibleThreshold is how many rows short of the end a load starts; the other two are
     * refreshed on every scroll event.
     */
    private int visibleThreshold = 1, lastVisiblePosition, totalItemCount;

    public CaseAdapter(Context context, List<Cases> caseList, RecyclerView recyclerView) {
        this.cases = caseList;
        this.context = context;
        // findLastVisibleItemPosition is read from a LinearLayoutManager, so with any other layout
        // manager no scroll listener is added and loading more never starts.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // Example: with 20 items and last visible position 19, 20 <= 19 + 1 starts one
                    // load. isLoading then blocks further loads until resetLoading is called. An
                    // emptied list asks for nothing: its screen loads the first page itself.
                    if (!isLoading && totalItemCount > 0 && (totalItemCount <= (lastVisiblePosition + visibleThreshold))) {
                        //End of list, load more
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // later still waits for resetLoading.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Call once the requested page has been handled; until then scrolling asks for nothing.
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
        // Placeholder null entries count as rows too.
        return cases.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not case identities, so they shift when rows are inserted above.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return cases.get(position) != null ? typeItem : typeProgress;//Return item if not null or progress bar if null
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CaseViewHolder) {
            Cases singleCase = cases.get(position);
            ((CaseViewHolder) holder).caseNameView.setText(singleCase.getRefNo());
            ((CaseViewHolder) holder).addressLine1View.setText(singleCase.getAddressLine1());
            // An empty second address line hides its view; because views are recycled, the else
            // branch also undoes VISIBLE left by an earlier row.
            if (!singleCase.getAddressLine2().isEmpty()) {
                ((CaseViewHolder) holder).addressLine2View.setText(singleCase.getAddressLine2());
                ((CaseViewHolder) holder).addressLine2View.setVisibility(View.VISIBLE);
            } else {
                ((CaseViewHolder) holder).addressLine2View.setVisibility(View.GONE);
            }
            // Example: city "A", state "B", pincode "123" and country "C" give "A, B - 123\nC".
            String address = singleCase.getCity();
            if (!singleCase.getState().isEmpty()) {
                address += ", " + singleCase.getState();
            }
            if (!singleCase.getPincode().isEmpty()) {
                address += " - " + singleCase.getPincode();
            }
            if (!singleCase.getCountry().isEmpty()) {
                address += "\n" + singleCase.getCountry();
            }
            ((CaseViewHolder) holder).cityView.setText(address);
            ((CaseViewHolder) holder).phoneView.setText(singleCase.getPhone());
            ((CaseViewHolder) holder).assignedDateView.setText(CommonUtils.getInstance(context).formatDate(singleCase.getDateAssigned()));
            ((CaseViewHolder) holder).visitedDateView.setText(CommonUtils.getInstance(context).formatDate(singleCase.getDateVisited()));
            ((CaseViewHolder) holder).completedDateView.setText(CommonUtils.getInstance(context).formatDate(singleCase.getDateCompleted()));
            ((CaseViewHolder) holder).caseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setActionListener must have been called before any tap, because the listener
                    // is used without a null check.
                    actionListener.onSelect(position);
                }
            });

            if (singleCase.isSyncing()) {
                ((CaseViewHolder) holder).syncImageView.setVisibility(View.VISIBLE);
                // Turns the sync icon from 0 to 360 degrees about its centre, one turn every 2000
                // ms, repeating without end.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                ((CaseViewHolder) holder).syncImageView.startAnimation(rotateAnimation);
            } else {
                ((CaseViewHolder) holder).syncImageView.setVisibility(View.GONE);
            }

            ((CaseViewHolder) holder).callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onChange(position);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Every view type other than typeItem gets the progress layout, which matches the null
        // entries.
        if (viewType == typeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_case, parent, false);
            vh = new CaseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    /**
     * Holder for the loading row; CaseHistoryAdapter also uses it for its own progress rows.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public CircularProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = (CircularProgressBar) itemView.findViewById(R.id.linearLayoutProgressBar);
        }
    }
}
