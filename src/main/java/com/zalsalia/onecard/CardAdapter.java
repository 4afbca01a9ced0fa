/*
 * Turns a list of PlayingCard items into views, each an ImageView showing the card's drawable. A
 * recycled row keeps its ImageView in a ViewHolder stored as the view tag, so findViewById runs
 * only when a row is first inflated. The background shows whether the card's playable flag is set.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class CardAdapter extends ArrayAdapter<PlayingCard> {
    public CardAdapter(@NonNull Context context) {
        // Resource 0 is passed because getView inflates item_card itself instead of using
        // ArrayAdapter's default view.
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // With a parent but attachToRoot false, the view gets the parent's layout params but
            // is not added; the AdapterView adds it.
            convertView = inflater.inflate(R.layout.item_card, parent, false);
            viewHolder.cardImage = convertView.findViewById(R.id.cardImage);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Populate the data into the template view using the data object
        viewHolder.cardImage.setImageDrawable(getItem(position).getCardImageDrawable(getContext()));
        // Both branches set a background, so a recycled view never keeps the highlight from the
        // previous card.
        if (getItem(position).playable()) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.cardImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_background_playable));
            else viewHolder.cardImage.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.card_background_playable));
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) viewHolder.cardImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_background));
            else viewHolder.cardImage.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.card_background));
        }
        // Return the completed view to render on screen
        return convertView;
    }



    static class ViewHolder {
        ImageView cardImage;
    }
}
