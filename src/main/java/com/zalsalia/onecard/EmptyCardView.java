/*
 * Shows a face-down card. bindView, called from the superclass constructor, puts the back drawable
 * into the ImageView. build then sizes the view to 75 by 100 dp and sets its left margin to 15 dp
 * times its position.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/***
 * A viewHolder holding a face-down card item view.
 */
public class EmptyCardView extends AbstractViewHolder {

    /**
     * Has no initializer, so the value bindView assigns during the superclass constructor is kept.
     */
    ImageView cardImage;

    public EmptyCardView(final Context context) {
        super(context, R.layout.item_card);
    }

    @Override
    public void bindView(final View convertView) {
        cardImage = convertView.findViewById(R.id.cardImage);
        cardImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.back));
    }

    public void build(int cardPlace){
        int margin = PixelUtil.pxFromDp(getContext(), 15);
        int width = PixelUtil.pxFromDp(getContext(), 75);
        int height = PixelUtil.pxFromDp(getContext(), 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Place 0 sits at the left edge and place 3 is offset by 45 dp; each card is 75 dp wide.
        params.setMargins(margin*cardPlace, 0, 0, 0);
        cardImage.setLayoutParams(params);
    }


}
