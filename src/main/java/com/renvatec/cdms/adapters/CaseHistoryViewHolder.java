/*
 * Holds the four TextViews of one item_single_case_history row, found once by id in the
 * constructor so that CaseHistoryAdapter only has to set their text on each bind. The adapter
 * shows, hides and restyles statusView for each row.
 */
package com.renvatec.cdms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvatec.cdms.R;

public class CaseHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView userNameView;
    public TextView statusView;
    public TextView commentView;
    public TextView dateView;

    public CaseHistoryViewHolder(View itemView) {
        super(itemView);

        userNameView = (TextView) itemView.findViewById(R.id.textViewUserName);
        statusView = (TextView) itemView.findViewById(R.id.textViewStatus);
        commentView = (TextView) itemView.findViewById(R.id.textViewComments);
        dateView = (TextView) itemView.findViewById(R.id.textViewDate);
    }

    @Override
    public void onClick(View v) {

    }
}
