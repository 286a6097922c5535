/*
 * Shows one shop's details, fetched once in onCreate from a "details" request that uses the stored
 * user id and the "shopid" intent extra. The response fills the text views and the shop image, a
 * static map image for the shop's coordinates, and HTML content shown in a web view. The click
 * listener created with this activity handles the shop, mark and share buttons. The
 * package-visible addMark, deleteMark and shareShop are not called here. Mark state lives in
 * tabFlag and the mark button's text, and deleteMark leaves a "delete" action in the shared
 * "com.talnolin" preferences for the marked-shops list to act on.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.CustomWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShopDetails extends Activity {

	/**
	 * Serves both as the preference key for the stored user id and as the request parameter name
	 * for it.
	 */
	static String uidKey = "uid";
	static String successKey = "success";
	static String messageKey = "message";

	static String shopIdKey = "sid";

	/**
	 * Field names read from the details response object.
	 */
	private static String shopNameKey = "sname";
	private static String shopAddressKey = "saddress";
	private static String shopProvinceKey = "ssheng";
	private static String shopCityKey = "sshi";
	private static String shopDistrictKey = "squ";
	private static String shopMajorKey = "smajor";
	private static String shopPhoneKey = "stel";
	private static String shopStateKey = "sstate";
	private static String shopImageKey = "s_img";
	private static String shopContentKey = "s_content";
	private static String isTabedKey = "isTabed";

	/**
	 * Preference key: deleteMark stores "delete" and addMark clears it, and ShopMyTag reads the
	 * same key from the same preferences file on restart.
	 */
	static String appActionKey = "appAction";

	/**
	 * Keys of the nested location object in the details response.
	 */
	private String latKey = "lat";
	private String lngKey = "lng";
	private String locationKey = "location";

	JsonRequester apiClient;

	String shopName;
	private String shopAddress;
	private String imageUrl;
	private String longitude, latitude;
	private String shopArea;
	private String productText, phoneText, stateText, content;
	private TextView textShopName, textAddress, textLocation, textProduct,
			textPhone, textEvaluation;
	private ImageView imgIcon, imgLocation;
	private ScrollView scrollView;

	private Button btnShop;
	Button btnMark;
	private Button btnShare;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private String province, city, district;

	int userId;
	int shopId;

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	private TalnoLin talnoLin;

	/**
	 * 1 while the shop is marked, otherwise 0. It is set from the isTabed response field and by
	 * addMark/deleteMark, and picks the mark button's text.
	 */
	int tabFlag;

	/**
	 * Passes the url through JsonRequester.serverUrl before opening it, with 3-second connect and
	 * read timeouts. It returns null after any exception or when decoding yields nothing, which
	 * makes the caller hide the map view.
	 */
	private static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL mUrl = new URL(JsonRequester.serverUrl(url));
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		return bitmap;
	}

	private View.OnClickListener clickListener = new ShopDetailsClickListener(this);

	/**
	 * Removes this shop from the user's marked shops.
	 */
	void deleteMark() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "deleteTab"));
		params.add(new BasicNameValuePair(uidKey, userId + ""));
		params.add(new BasicNameValuePair(shopIdKey, shopId + ""));

		// Any failure reading the response, such as a missing field, only logs in the catch,
		// leaving the button text and tabFlag as they were.
		JSONObject response = apiClient.request(
				"http://api.appserver.example/shop.php", "GET", params);
		try {
			String message = response.getString(messageKey);
			if (response.getInt(successKey) == 1) {
				// The "delete" action tells the marked-shops list to drop this shop's row when it
				// restarts.
				prefsEditor.putString(appActionKey, "delete");
				prefsEditor.commit();
				btnMark.setText(getString(R.string.make_mark));
				tabFlag = 0;
			}
			// The server message is shown whether or not the operation succeeded.
			Toast.makeText(ShopDetails.this, message, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Adds this shop to the user's marked shops.
	 */
	void addMark() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "addTab"));
		params.add(new BasicNameValuePair(uidKey, userId + ""));
		params.add(new BasicNameValuePair(shopIdKey, shopId + ""));

		JSONObject response = apiClient.request(
				"http://api.appserver.example/shop.php", "GET", params);
		try {
			String message = response.getString(messageKey);
			if (response.getInt(successKey) == 1) {
				// Clearing the action keeps a later restart of the marked-shops list from removing
				// this shop's row.
				prefsEditor.putString(appActionKey, "").commit();
				btnMark.setText(getString(R.string.delete_mark));
				tabFlag = 1;
			}
			Toast.makeText(ShopDetails.this, message, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Opens the blog editor with a share text for this shop.
	 */
	void shareShop() {
		// The shop name fills the share_shop_text format. It is still null if the details request
		// failed.
		String shareText = getResources().getString(R.string.share_shop_text,
				shopName);
		Intent intent = new Intent();
		intent.putExtra("share", shareText);
		intent.setClass(ShopDetails.this, EditBlog.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("ShopDetails", "========onCreate=======");

		// The application object keeps a record of this activity through addActivity.
		talnoLin = (TalnoLin) getApplicationContext();
		talnoLin.addActivity(this);

		setContentView(R.layout.shop_details);

		apiClient = new JsonRequester(this);

		prefs = ShopDetails.this.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// -1 means no stored user; the share and mark buttons are then hidden below.
		userId = prefs.getInt(uidKey, -1);

		// Defaults to 0 when the intent carries no "shopid" extra.
		shopId = getIntent().getIntExtra("shopid", 0);

		// The shared loader is initialised with a default configuration on every create. The
		// display options show a stub image while loading and cache in memory and on disk.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead).cacheInMemory()
				.cacheOnDisc().build();

		btnShop = (Button) findViewById(R.id.btn_shop);
		textShopName = (TextView) findViewById(R.id.text_view_shop_name);
		textAddress = (TextView) findViewById(R.id.text_view_address);
		textLocation = (TextView) findViewById(R.id.text_view_location);
		textProduct = (TextView) findViewById(R.id.text_view_shop_product);
		textPhone = (TextView) findViewById(R.id.text_view_shop_phone);
		textEvaluation = (TextView) findViewById(R.id.text_view_evaluation);
		imgIcon = (ImageView) findViewById(R.id.img_icon);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVerticalScrollBarEnabled(false);

		btnMark = (Button) findViewById(R.id.btn_mark);
		btnShare = (Button) findViewById(R.id.btn_share);

		imgLocation = (ImageView) findViewById(R.id.imgview_location);

		if (userId == -1) {
			btnShare.setVisibility(View.GONE);
			btnMark.setVisibility(View.GONE);
		}

		btnShop.setOnClickListener(clickListener);
		btnMark.setOnClickListener(clickListener);
		btnShare.setOnClickListener(clickListener);

		// Without an active, available network only a toast is shown, and no view is filled.
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("o", "details"));
			params.add(new BasicNameValuePair(uidKey, userId + ""));
			params.add(new BasicNameValuePair(shopIdKey, shopId + ""));

			// The request runs inline in onCreate, so the screen is filled before onCreate
			// returns.
			JSONObject response = apiClient.request(
					"http://api.appserver.example/shop.php", "GET", params);
			try {

				// If this or any later read throws, the remaining fields stay null and the code
				// after the catch still runs with them.
				int success = response.getInt(successKey);
				String message = response.getString(messageKey);

				if (success == 1) {
					shopName = response.getString(shopNameKey);
					shopAddress = response.getString(shopAddressKey);
					province = response.getString(shopProvinceKey);
					city = response.getString(shopCityKey);
					district = response.getString(shopDistrictKey);

					// A JSON null read as a string arrives as the text "null" and is shown as
					// empty.
					if (province != null && province.equals("null")) {
						province = "";
					}
					if (city != null && city.equals("null")) {
						city = "";
					}
					if (district != null && district.equals("null")) {
						district = "";
					}

					// For example, province "P", city "" and district "D" give "P  D", with two
					// spaces.
					shopArea = province + " " + city + " " + district;

					productText = response.getString(shopMajorKey);
					phoneText = response.getString(shopPhoneKey);
					stateText = response.getString(shopStateKey);
					imageUrl = response.getString(shopImageKey);
					content = response.getString(shopContentKey);

					tabFlag = response.getInt(isTabedKey);

					// If the location object is missing, the exception leaves latitude and
					// longitude null, so no map is requested.
					JSONObject location = response.getJSONObject(locationKey);
					latitude = location.getString(latKey);
					longitude = location.getString(lngKey);
				} else {
					Toast.makeText(ShopDetails.this, message,
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

			// The stub image is used when the request failed or the server sent null for the
			// image.
			if (imageUrl != null && !imageUrl.equals("null")) {
				imageLoader.displayImage(imageUrl, imgIcon, imageOptions);
			} else {
				imgIcon.setImageResource(R.drawable.ic_no_userhead);
			}

			// The map is requested only when both coordinates arrived.
			if (latitude != null && longitude != null) {

				int screenWidth = CommonUtils.getScreenWidth(this);

				// The requested image is square, with each side equal to the screen width minus
				// dpToPx(32). For example, a 1080-pixel screen where dpToPx returns 96 gives 984
				// by 984.
				String urlString = "http://api.map.baidu.com/staticimage?width="
						+ (screenWidth - CommonUtils
								.dpToPx(ShopDetails.this, 32.0F))
						+ "&height="
						+ (screenWidth - CommonUtils
								.dpToPx(ShopDetails.this, 32.0F))
						+ "&center=%s,%s&zoom=18&markerStyles=l";

				Log.v("url", urlString + "");

				// Only the latitude is trimmed before it goes into the url.
				latitude = latitude.trim();
				// Longitude fills the first %s and latitude the second. With lng 116.4 and lat
				// 39.9 this gives center=116.4,39.9.
				urlString = String.format(urlString, longitude, latitude);

				// The marker is placed on the same point as the centre.
				urlString += "&markers=" + longitude + "," + latitude;

				Log.v("url", urlString + "");

				// The download runs inline on this thread, and each attempt is bounded by the
				// 3-second timeouts.
				Bitmap bitmap = downloadBitmap(urlString);
				if (bitmap != null) {
					Log.v("url", urlString + "width" + bitmap.getWidth()
							+ "height" + bitmap.getHeight());

					imgLocation.setVisibility(View.VISIBLE);
					imgLocation.setImageBitmap(bitmap);
				} else {
					imgLocation.setVisibility(View.GONE);
				}
			}

			textShopName.setText(shopName);
			textAddress.setText(shopAddress);
			textLocation.setText(getString(R.string.at) + shopArea);

			// Each of these fields turns the text "null" into an empty string before display.
			if (productText != null && productText.equals("null")) {
				productText = "";
			}
			textProduct.setText(productText);

			if (phoneText != null && phoneText.equals("null")) {
				phoneText = "";
			}
			textPhone.setText(phoneText);

			if (stateText != null && stateText.equals("null")) {
				stateText = "";
			}
			textEvaluation.setText(stateText);

			// The button offers removal when the shop is already marked and marking otherwise.
			if (tabFlag == 1) {
				btnMark.setText(getString(R.string.delete_mark));
			} else {
				btnMark.setText(getString(R.string.make_mark));
			}

			// The shop content is rendered as UTF-8 HTML with no base URL.
			String mimeType = "text/html";
			String encoding = "utf-8";
			String data = content;
			String baseUrl = null;
			CustomWebView webView = (CustomWebView) findViewById(R.id.web_view);
			webView.setBackgroundColor(Color.TRANSPARENT); // 背景完全透明
			webView.setBackgroundResource(R.drawable.bg_app_type);
			WebSettings settings = webView.getSettings();
			// A single-column layout with caching enabled and the default cache mode.
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setDefaultTextEncodingName(encoding);
			settings.setAppCacheEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, null);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and consumes the key, and every other key goes to the
		// default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onDestroy() {
		Log.v("ShopDetails", "========onDestroy=======");

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v("ShopDetails", "========onPause=======");

		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("ShopDetails", "========onRestart=======");

		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("ShopDetails", "========onResume=======");

		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("ShopDetails", "========onStart=======");

		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("ShopDetails", "========onStop=======");

		// Stops the image loader's pending work when the screen is no longer visible.
		imageLoader.stop();

		super.onStop();
	}

}
