package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.GoodsWaterfall;

/**
 * Lists the goods of a brand's keyword, its kwid passed as the waterfall's "tagid".
 */
final class KeywordClickListener implements View.OnClickListener {
	private BrandListAdapter owner;
	private final int keywordId;

	/**
	 * keywordId is the keyword's kwid. It is sent as an int extra under "tagid", so GoodsWaterfall
	 * must read it as an int.
	 */
	KeywordClickListener(BrandListAdapter owner, int keywordId) {
		this.owner = owner;
		this.keywordId = keywordId;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("tagid", keywordId);
		intent.setClass(owner.context, GoodsWaterfall.class);
		owner.context.startActivity(intent);
	}
}
