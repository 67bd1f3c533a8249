/*
 * Holds the card, title, description, delete and download icons and preview image of one document
 * row. They are looked up once per inflated view so DocumentsAdapter can bind without searching
 * again. Its own onClick is empty; click handling is set on these fields by the adapter.
 */
package com.renvatec.cdms.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.cdms.R;

public class DocumentViewHolder extends RecyclerView.ViewHolder
        implements
        View.OnClickListener
{
    public CardView cardView;
    public TextView titleView, descriptionView;
    public ImageView deleteButton, downloadButton;
    public ImageView imageView;

    public DocumentViewHolder(View itemView) {
        super(itemView);

        cardView = (CardView) itemView.findViewById(R.id.cardViewDocuments);
        titleView = (TextView) itemView.findViewById(R.id.textViewImageName);
        descriptionView = (TextView) itemView.findViewById(R.id.textViewImageDescription);
        deleteButton = (ImageView) itemView.findViewById(R.id.imageViewDelete);
        downloadButton = (ImageView) itemView.findViewById(R.id.imageViewDownload);
        imageView = (ImageView) itemView.findViewById(R.id.imageViewSrc);
    }

    @Override
    public void onClick(View view) {
    }
}
