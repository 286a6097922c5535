/*
 * Keeps the page dots of ShopHeaderView in step with the gallery selection, lighting the dot for
 * the selected ad and dimming its neighbours.
 */
package com.talnolin.view;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.AdapterView;

import com.talnolin.R;

final class ShopGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private ShopHeaderView shopHeader;

    ShopGalleryItemSelectedListener(ShopHeaderView shopHeaderView) {
        shopHeader = shopHeaderView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Folds the gallery position onto the dots. Example: position 7 with 3 dots gives dot 1,
        // which gets the hover drawable while dots 0 and 2 get the plain one.
        position = position % shopHeader.dotCount;

        // The header's context must be a ContextWrapper, or this cast fails.
        shopHeader.dotViews[position].setImageDrawable(((ContextWrapper) shopHeader.context).getBaseContext().getResources().getDrawable(R.drawable.ic_app_disc_hover));

        if (position > 0) {
            shopHeader.dotViews[position - 1].setImageDrawable(((ContextWrapper) shopHeader.context).getBaseContext().getResources().getDrawable(R.drawable.ic_app_disc));
        }
        if (position < shopHeader.dotCount - 1) {
            shopHeader.dotViews[position + 1].setImageDrawable(((ContextWrapper) shopHeader.context).getBaseContext().getResources().getDrawable(R.drawable.ic_app_disc));
        }
        // Dot 0 also dims the last dot, which stays lit otherwise when the selection moves from
        // the last dot to the first.
        if (position == 0) {
            shopHeader.dotViews[shopHeader.dotCount - 1].setImageDrawable(((ContextWrapper) shopHeader.context).getBaseContext().getResources().getDrawable(R.drawable.ic_app_disc));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
