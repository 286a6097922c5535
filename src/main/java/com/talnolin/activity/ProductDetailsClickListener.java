/*
 * Closes the product-details screen when the goods button is tapped.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class ProductDetailsClickListener implements View.OnClickListener {
	private ProductsDetails details;

	ProductDetailsClickListener(ProductsDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goods:
			details.finish();
			break;
		default:
			break;
		}
	}
}
