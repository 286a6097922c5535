/*
 * Opens ShopDetails for the shop behind a tapped ad. It maps the gallery position onto the ad list
 * with position % adCount and passes that ad's sid as the shopid extra. Example: 3 ads and
 * position 7 give ad index 1.
 */
package com.talnolin.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnolin.activity.ShopDetails;

import java.util.HashMap;

final class ShopGalleryItemClickListener implements AdapterView.OnItemClickListener {
    private ShopHeaderView shopHeader;

    ShopGalleryItemClickListener(ShopHeaderView shopHeaderView) {
        shopHeader = shopHeaderView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int adIndex = position % shopHeader.adCount;
        int sid = (Integer) ((HashMap) shopHeader.ads.get(adIndex)).get(ShopHeaderView.keySid);
        Intent intent = new Intent();
        intent.putExtra("shopid", sid);
        intent.setClass(shopHeader.context, ShopDetails.class);
        shopHeader.context.startActivity(intent);
    }
}
