/*
 * Holds the card, title, message and date views of one notification row so NotificationsAdapter
 * can set text, colour and click handling directly; its own onClick does nothing.
 */
package com.renvatec.cdms.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvatec.cdms.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder
        implements
        View.OnClickListener
{
    public CardView cardView;
    public TextView titleView, messageView, dateView;

    public NotificationViewHolder(View itemView) {
        super(itemView);

        cardView = (CardView) itemView.findViewById(R.id.cardViewNotification);
        titleView = (TextView) itemView.findViewById(R.id.notificationTitle);
        messageView = (TextView) itemView.findViewById(R.id.notificationMessage);
        dateView = (TextView) itemView.findViewById(R.id.notificationDate);
    }

    @Override
    public void onClick(View view) {
    }
}
