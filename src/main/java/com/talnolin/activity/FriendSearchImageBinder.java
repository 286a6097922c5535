/*
 * Binds String data into row ImageViews for a SimpleAdapter, sizing each image square to the
 * owner's columnWidth and letting the owner's imageLoader fetch it as an image URI with the
 * owner's displayOptions.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class FriendSearchImageBinder implements SimpleAdapter.ViewBinder {
    FriendSearchImageBinder(FriendSearchResult result) {
        this.owner = result;
    }

    private FriendSearchResult owner;

    @Override
    public final boolean setViewValue(View view, Object data,
            String textRepresentation) {
        if ((view instanceof ImageView) && (data instanceof String)) {
            ImageView imageView = (ImageView) view;
            // The cast requires the ImageView's parent to be a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView
                    .getLayoutParams();
            lp.width = owner.columnWidth;
            lp.height = owner.columnWidth;
            imageView.setLayoutParams(lp);
            owner.imageLoader
                    .displayImage((String) data, imageView, owner.displayOptions);
            return true;
        }
        // Returning false leaves SimpleAdapter to bind any other view or data type in its default
        // way.
        return false;
    }
}
