/*
 * Holds the views of one item_single_case row, found once by id in the constructor so that
 * CaseAdapter's binding only sets text, visibility, animation and listeners. The fields are public
 * and assigned only here. If the layout lacks one of the ids, that field stays null and the
 * adapter fails when it uses it.
 */
package com.renvatec.cdms.adapters;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.cdms.R;

public class CaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The whole card takes the tap that selects the case, and callButton takes the separate call
     * action.
     */
    public CardView caseCard;
    public TextView caseNameView;
    public TextView addressLine1View;
    public TextView addressLine2View;
    /**
     * Receives the joined city, state, pincode and country text that the adapter builds.
     */
    public TextView cityView;
    public TextView stateView;
    public TextView phoneView;
    public TextView assignedDateView;
    public TextView visitedDateView;
    public TextView completedDateView;
    /**
     * Shown and spun while a case is syncing, hidden otherwise.
     */
    public ImageView syncImageView;
    public FloatingActionButton callButton;

    public CaseViewHolder(View itemView) {
        super(itemView);
        caseCard = (CardView) itemView.findViewById(R.id.cardViewCaseHolder);
        caseNameView = (TextView) itemView.findViewById(R.id.textViewCaseName);
        addressLine1View = (TextView) itemView.findViewById(R.id.textViewAddressLine1);
        addressLine2View = (TextView) itemView.findViewById(R.id.textViewAddressLine2);
        cityView = (TextView) itemView.findViewById(R.id.textViewCity);
        stateView = (TextView) itemView.findViewById(R.id.textViewState);
        phoneView = (TextView) itemView.findViewById(R.id.textViewPhone);
        assignedDateView = (TextView) itemView.findViewById(R.id.textViewAssignedDate);
        visitedDateView = (TextView) itemView.findViewById(R.id.textViewVisitedDate);
        completedDateView = (TextView) itemView.findViewById(R.id.textViewCompletedDate);
        syncImageView = (ImageView) itemView.findViewById(R.id.imageViewSync);
        callButton = (FloatingActionButton) itemView.findViewById(R.id.fabCall);
    }

    @Override
    public void onClick(View v) {

    }
}
