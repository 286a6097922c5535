/*
 * Handles clicks for a FriendSearchResult screen: the add-friend button finishes that screen, and
 * any other view id falls through the switch with no effect.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class FriendSearchClickListener implements View.OnClickListener {
    FriendSearchClickListener(FriendSearchResult result) {
        this.owner = result;
    }

    private FriendSearchResult owner;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {

        case R.id.button_add_friend:
            owner.finish();
            break;
        }
    }
}
