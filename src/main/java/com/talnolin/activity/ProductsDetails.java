/*
 * Shows one product: its brand, price, a main photo and a list of text and image detail items.
 * onCreate wires the views, reads the user id from preferences and the product id from the intent,
 * and sets up the shared ImageLoader. It starts FetchProductDetailsTask only when a network is
 * available and otherwise shows a toast. displayProductDetails fills the screen from the brand,
 * price, imageUrl, imageWidth, imageHeight and detailItems fields, so they must be set before it
 * runs. onDestroy clears the cache map and detaches the view tree under R.id.item.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.CachedImageLoader;
import com.talnolin.adapter.JsonRequester;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductsDetails extends Activity {

	private TalnoLin talnoLin;
	private Button goodsButton;
	private ScrollView scrollView;
	LinearLayout imageContainer;
	private SharedPreferences prefs;
	/**
	 * Preference and intent keys; onCreate reads uidKey from preferences and pidKey from the
	 * intent, with -1 and 0 as defaults.
	 */
	static String uidKey = "uid";
	static String pidKey = "pid";
	static String pnameKey = "pname";
	static String ppriceKey = "pprice";
	static {
		String imageCacheDir = TalnoLin.imageCacheDir;
	}
	/**
	 * imageWidth and imageHeight give the main photo's aspect ratio; imageWidth must be non-zero
	 * when displayProductDetails computes a height.
	 */
	int userId, productId, imageWidth, imageHeight;
	String brand, price, imageUrl;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	JSONArray detailItems;
	TextView brandView, priceView;
	ImageView goodsImage;
	private HashMap cache;
	JsonRequester requestHelper;
	private int retryCount = 0;
	private StringBuilder idBuilder = new StringBuilder();
	
	private View.OnClickListener buttonClickListener = new ProductDetailsClickListener(this);

	//releases background drawables and removes all child views
	private void releaseViews(View view) {
		// Children are visited before removeAllViews, so each one still has its background
		// callback cleared.
		if(view.getBackground() != null) view.getBackground().setCallback(null);
		if(view instanceof ViewGroup) {
		for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
		((ViewGroup) view).removeAllViews();
		}
	}

	// fills in brand, price, main image and the text/image detail items
	static void displayProductDetails(ProductsDetails details) {
		// The method is static and takes the activity as its argument, so other classes in this
		// package can call it; it changes views and so must run on the UI thread.
		int i = 0;
		details.brandView.setText(details.brand);
		details.priceView.setText(details.price);
		Log.v("imagewith", "  " + details.goodsImage.getWidth());
		Log.v("imageheight", "  " + details.goodsImage.getHeight());
		DisplayMetrics metrics = new DisplayMetrics();
		details.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 32dp of horizontal margin in pixels
		int margin = (int) (details.getResources().getDisplayMetrics().density * 32.0F + 0.5F);
		// The main photo is skipped when imageUrl is the text "null". Its height keeps the source
		// aspect ratio over the screen width minus the margin. With density 2 the margin is 64px
		// (2*32+0.5, truncated), so on a 720px screen a 400x300 photo gets 656*300/400 = 492px.
		if (details.imageUrl != "null" && !details.imageUrl.equals("null")) {
			details.goodsImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) ((float) ((metrics.widthPixels - margin) * details.imageHeight) / details.imageWidth)));
			details.imageLoader.displayImage(details.imageUrl, details.goodsImage, details.displayOptions,
					new ProductImageLoadListener(details));
		}
		// Each item is a JSON object with t, option, width and height. All four are read before
		// the type is checked, so even a txt item without width or height throws JSONException and
		// is skipped. Types other than txt and img add nothing.
		if (details.detailItems != null && details.detailItems.length() > 0) {
			for (; i < details.detailItems.length(); i++) {
				try {
					String type = details.detailItems.getJSONObject(i).getString("t");
					String option = details.detailItems.getJSONObject(i).getString("option");
					int width = details.detailItems.getJSONObject(i).getInt("width");
					int height = details.detailItems.getJSONObject(i).getInt("height");
					if (type != null && type.equals("txt")) {
						LinearLayout layout = new LinearLayout(details);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// setMargins takes pixels, so this 8 is not scaled by screen density.
						params.setMargins(0, 8, 0, 0);
						layout.setLayoutParams(params);
						TextView textView = new TextView(details);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// Adds 3.4px to each line's spacing and multiplies it by 1.1.
						textView.setLineSpacing(3.4F, 1.1F);
						textView.setLayoutParams(textParams);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
						textView.setText(option);
						layout.addView(textView);
						details.imageContainer.addView(layout);
					} else if (type != null && type.equals("img")) {
						FrameLayout layout = new FrameLayout(details);
						ImageView imageView = new ImageView(details);
						imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// For img items, option is the image URL. The frame's height uses the same
						// width-minus-margin scaling as the main photo, based on the item's own
						// width and height.
						details.imageLoader.displayImage(option, imageView, details.displayOptions);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								(int) ((float) (height * (metrics.widthPixels - margin)) / width));
						params.setMargins(0, 8, 0, 8);
						layout.setLayoutParams(params);
						layout.setBackgroundDrawable(details.getResources()
								.getDrawable(R.drawable.bg_photo_border));
						layout.addView(imageView);
						details.imageContainer.addView(layout);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers this screen with the application object.
		talnoLin = (TalnoLin) getApplicationContext();
		talnoLin.addActivity(this);
		setContentView(R.layout.products_details);

		// initiates JsonRequester
		requestHelper = new JsonRequester(this);

		// initiates button and view
		goodsButton = (Button) findViewById(R.id.btn_goods);
		brandView = (TextView) findViewById(R.id.text_view_goods_brand);
		priceView = (TextView) findViewById(R.id.text_view_goods_price);
		goodsImage = (ImageView) findViewById(R.id.img_goods);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVerticalScrollBarEnabled(false);
		imageContainer = (LinearLayout) findViewById(R.id.image_linearlayout);

		prefs = this.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
		prefs.edit();

		userId = prefs.getInt(uidKey, -1);
		Intent intent = getIntent();
		productId = intent.getIntExtra(pidKey, 0);

		CachedImageLoader avatarLoader = new CachedImageLoader(this);
		
		// inits imageloader
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared singleton with default settings. displayOptions show bg_image
		// while a picture loads, show pic_loading for an empty URI, and cache results in memory
		// and on disc.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_image)
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
				.cacheOnDisc().build();

		// cache map, cleared in onDestroy
		cache = new HashMap();

		// sets click listener
		goodsButton.setOnClickListener(buttonClickListener);

		// checks network status
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();

		// triggers async task
		if (info != null && info.isAvailable()) {
			// Product data is fetched only when there is an active network; otherwise the screen
			// gets just a toast.
			new FetchProductDetailsTask(this).execute(new String[0]);
		} else {
			String networkNotAvailable = this.getResources().getString(
					R.string.please_check_network);
			Toast.makeText(this, networkNotAvailable, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String[] ids = idBuilder.toString().split(",");
		if (cache.size() > 0) {
			cache.clear();
		}
		// Clears background callbacks and removes every child under R.id.item once the activity is
		// being destroyed.
		releaseViews(this.findViewById(R.id.item));
	}
}
