/*
 * Runs on each selection in the GoodsActivity gallery and updates its dotViews array. Only the
 * selected dot and its direct neighbours are redrawn, with the first and last dots treated as
 * neighbours.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnolin.R;

final class GoodsPageSelectedListener implements AdapterView.OnItemSelectedListener {
	private GoodsActivity activity;

	GoodsPageSelectedListener(GoodsActivity goodsActivity) {
		activity = goodsActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// highlight the dot of the selected page and reset its neighbours
		int pos = position % activity.dotCount;

		activity.dotViews[pos].setImageDrawable(activity.getBaseContext()
				.getResources().getDrawable(R.drawable.ic_app_disc_hover));
		if (pos > 0) {
			activity.dotViews[pos - 1]
					.setImageDrawable(activity.getBaseContext().getResources()
							.getDrawable(R.drawable.ic_app_disc));
		}
		if (pos < activity.dotCount - 1) {
			activity.dotViews[pos + 1]
					.setImageDrawable(activity.getBaseContext().getResources()
							.getDrawable(R.drawable.ic_app_disc));
		}
		// On the first dot, the previous neighbour is the last dot, because the gallery wraps
		// around.
		if (pos == 0) {
			activity.dotViews[activity.dotCount - 1]
					.setImageDrawable(activity.getBaseContext().getResources()
							.getDrawable(R.drawable.ic_app_disc));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
