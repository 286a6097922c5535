/*
 * Fetches one product's details from the lottery API and fills the ProductsDetails screen. It runs
 * on the UI thread, as posted by FetchProductDetailsTask, and calls displayProductDetails only
 * after every field has been set.
 */
package com.talnolin.activity;

import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ProductDetailsRequest implements Runnable {
	private FetchProductDetailsTask task;

	ProductDetailsRequest(FetchProductDetailsTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("o", "details"));
		params.add(new BasicNameValuePair(ProductsDetails.pidKey,
				String.valueOf(task.details.productId)));
		JSONObject response = task.details.requestHelper.request("http://api.furryfriends.example/lottery.php", "GET",
				params);

		// A null response is ignored without any message to the user.
		if (response != null) {
			try {
				int status = response.getInt("status");
				// "message" is read before the status check, so a reply without it is logged and
				// shown to no one, even when status is 1.
				String message = response.getString("message");
				if (status == 1) {
					task.details.brand = response.getString(ProductsDetails.pnameKey);
					int productPrice = response.getInt(ProductsDetails.ppriceKey);
					// The price uses at least two decimals and optional integer digits. Example:
					// 12 gives "￥12.00", 1234 gives "￥1234.00" and 0 gives "￥.00".
					DecimalFormat priceFormat = new DecimalFormat("###.00");
					task.details.price = "￥" + priceFormat.format((double) productPrice);
					task.details.imageUrl = response.getString("p_img");
					task.details.imageWidth = response.getInt("p_imgwidth");
					task.details.imageHeight = response.getInt("p_imgheight");
					task.details.detailItems = response.getJSONArray("p_content");
					ProductsDetails.displayProductDetails(task.details);
				} else {
					// Any status other than 1 shows the server's message as a toast.
					Toast.makeText(task.details, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}
}
