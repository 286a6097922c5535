/*
 * Runs a three-reel prize draw screen. onCreate builds the reels in code and reads the stored user
 * id, name and VIP level. It then requests the prize list synchronously, and handleListResponse
 * stores the reply and posts its status to imageErrorHandler. showUserInfo fills the header, then
 * either binds reel and gallery adapters at once, when the saved load time equals the server's
 * update time, or starts loadRunnable on a new thread. startLottery asks the server for a draw,
 * maps the returned product ids to reel positions and spins each reel; failures reach dataHandler
 * as message 0 (status other than 1) or 1 (no reply or a parse error).
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.wheel.widget.WheelScrollListener;
import ui.wheel.widget.WheelStopListener;
import ui.wheel.widget.WheelView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.CachedImageLoader;
import com.talnolin.adapter.GalleryAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;
import com.talnolin.view.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lottery extends Activity {
	
	/**
	 * Three reels built in onCreate; all are cyclic and disabled for touch, so they move only
	 * through scrollWheel.
	 */
	WheelView firstWheel;
	WheelView secondWheel;
	WheelView thirdWheel;	
	private LinearLayout wheelLayout;
	
	ImageView headImage;
	ImageView vipImage;
	
	JsonRequester jsonRequester;
	private Button backButton;	
	Button checkButton;	
	Button actionButton;	
	private Button askButton;

	
	Gallery prizeGallery;
	
    DisplayMetrics displayMetrics;
    SharedPreferences preferences;
    
    String vipLevel;
    String nickname;
    String message;
    /**
     * Stays -1 when no uid is stored in preferences, and is then sent to the server as the text
     * "-1".
     */
    int uid = -1;
    
    TextView nameText;
    TextView describeText;
    
    ProgressBar loadingBar;
    LinearLayout downLayout;	
    
    /**
     * Sent as the "mul" parameter of each draw request.
     */
    int multiplier = 1;
    
	private View redLine;
	/**
	 * Target image box in pixels for downloadBitmap; both stay 0 until onCreate derives them, with
	 * imageHeight set to 1.5 times displayWidth (480 gives 720).
	 */
	private int displayWidth = 0;
	private int imageHeight = 0;
	
    /**
     * Counts failed downloads in downloadBitmap; downloadProductImages resets it before each
     * batch.
     */
    int failedCount = 0;
    Handler imageErrorHandler = new LotteryHandler(this);


    
    Handler statusHandler = new LotteryDialogHandler(this);

    boolean pending = false;
    
    

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 3dp at density
	 * 1.5 gives (int)(0.5 + 4.5) = 5.
	 */
	static int dpToPx(Context context, float dp)
	{
		return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
	}

	// always converts 2dp, whatever value is passed
	static int twoDpInPx(Lottery lottery, Context context, float value) {
		return dpToPx(context, 2.0F);
	}

	/**
	 * Downloads one image, decodes it downsampled, crops it to the display box and writes it to
	 * the image cache when external storage is mounted. Returns null on a non-200 status, a
	 * missing entity or any error; only the error paths also count the failure and post message 0
	 * to imageErrorHandler.
	 */
	private Bitmap downloadBitmap(String url) {
		final int IO_BUFFER_SIZE = 1024;
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode
						+ " while retrieving bitmap from " + url);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				ByteArrayOutputStream dataStream = null;
				try {
					inputStream = entity.getContent();
					Log.v("url+length", "  length " + entity.getContentLength()+" url "+url);
					dataStream = new ByteArrayOutputStream();
					byte[] data = new byte[IO_BUFFER_SIZE];
					int length;
					// The whole body is buffered in memory because the bytes are decoded twice,
					// once for bounds and once for pixels.
					while ((length = inputStream.read(data, 0, IO_BUFFER_SIZE)) != -1) {
						dataStream.write(data, 0, length);
					}

					dataStream.flush();

					byte buffer[] = dataStream.toByteArray();

					BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
					// Bounds-only pass: fills outWidth and outHeight without allocating pixels, so
					// imageSampler can choose a sample size from them.
					boundsOptions.inJustDecodeBounds = true;

					// An empty body skips the bounds pass.
					if(buffer.length !=0){
						BitmapFactory.decodeByteArray(buffer, 0, buffer.length, boundsOptions);
					}
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inSampleSize = imageSampler.getSampleSize(boundsOptions,"mid");
					// RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha.
					option.inPreferredConfig = Bitmap.Config.RGB_565;
					option.inPurgeable = true;
					option.inInputShareable = true;
					Bitmap mBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,option);	
				
						// After the full decode these hold the sampled bitmap's size, not the
						// source size.
						int imageriginWidth = option.outWidth;
					int imageOriginHeigh = option.outHeight;
					// Integer division happens before the float cast. Only images taller than the
					// box once scaled to displayWidth are resized and then cropped to the top
					// imageHeight rows: with displayWidth 480, imageHeight 720 and a decoded
					// 600x1200 image, 960 > 720, so it becomes 480x960 and then 480x720. Shorter
					// images keep their decoded size.
					if((float)(imageOriginHeigh*displayWidth/imageriginWidth)>(float)imageHeight){
						mBitmap =Bitmap.createScaledBitmap(mBitmap,displayWidth,imageOriginHeigh*displayWidth/imageriginWidth,true);
						mBitmap =Bitmap.createBitmap(mBitmap,0,0,displayWidth,imageHeight);	
					}

					// Without mounted external storage the bitmap is only returned, not cached.
					String cacheSate= Environment.getExternalStorageState();
					if(cacheSate.equals(Environment.MEDIA_MOUNTED)){
						ImageUtils.saveBitmap(imageCacheKey, url, mBitmap);
					}

					return mBitmap;			
				} finally {
					if (dataStream != null) {
						dataStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					// Releases the entity after both streams are closed.
					entity.consumeContent();
				}
			}
		}
		catch (IOException e) {
			// Aborting releases the request's connection; the OutOfMemoryError path does not
			// abort, but the client is still closed in finally.
			getRequest.abort();
			Log.w("ImageDownloader", "I/O error while retrieving bitmap from "
					+ url, e);
			failedCount++;
			imageErrorHandler.obtainMessage(0).sendToTarget();
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Incorrect URL: " + url);
			failedCount++;
			imageErrorHandler.obtainMessage(0).sendToTarget();
		} catch (Exception e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Error while retrieving bitmap from "
					+ url, e);
			failedCount++;
			imageErrorHandler.obtainMessage(0).sendToTarget();
		} catch (OutOfMemoryError oe) {
			Log.w("ImageDownloader", "Error while retrieving bitmap from "
					+ url, oe);
			failedCount++;
			imageErrorHandler.obtainMessage(0).sendToTarget();
		} finally {
			if (client instanceof AndroidHttpClient) {
				client.close();
			}
		}
		return null;
	}
	
	/**
	 * Supplies inSampleSize for downloadBitmap; it is created in onCreate, so downloads must not
	 * start before that.
	 */
	CachedImageLoader imageSampler;
	private static final String imageCacheKey= TalnoLin.imageCacheDir;
	

	
	/**
	 * Fetches the lottery product list for the current user.
	 * @return the parsed response, or null
	 */
	final JSONObject fetchLotteryList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		// The "o" parameter selects the operation: "list" here, "luck" in startLottery.
		params.add(new BasicNameValuePair("o","list"));
		params.add(new BasicNameValuePair("uid",uid+""));
		return jsonRequester.request("http://api.app-service.example/lottery.php", "GET", params);
	}

	// requests a draw and spins the wheels to the drawn products
	static void startLottery(Lottery lottery) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o","luck"));
		params.add(new BasicNameValuePair("uid",lottery.uid+""));
		params.add(new BasicNameValuePair("mul",lottery.multiplier+""));
		JSONObject json = lottery.jsonRequester.request("http://api.app-service.example/lottery.php", "GET", params);
		if(json!=null){
			try {
				int stat = json.getInt("status");
				// message is stored for any parsed reply, before the status check, so it is set
				// whichever way the status goes.
				lottery.message = json.getString("message");
				// On status 1 the reply must also carry is_luck, jifen and luckids; a missing one
				// throws and message 1 is sent.
				if(stat == 1){
					lottery.isLuck = json.getInt("is_luck");
					lottery.points = json.getInt("jifen");
					lottery.luckIds = json.getString("luckids");
					Log.v("luck  ", " "+lottery.luckIds);
					// luckids is a comma-separated list of product ids; indices[0] to indices[2]
					// are read below, so fewer than three ids throws, which is caught and sent as
					// message 1.
					int[] indices = lottery.indexOfProductIds(lottery.luckIds.split(","));
					// Resetting each reel to item 0 makes each scroll distance equal to the target
					// position.
					lottery.firstWheel.setCurrentItem(0);
					lottery.secondWheel.setCurrentItem(0);
					lottery.thirdWheel.setCurrentItem(0);
					// Ten full turns plus the target index: with 8 products and index 3 the reel
					// scrolls 83 items and, being cyclic, stops on item 3.
					scrollWheel(lottery.firstWheel, lottery.productIds.length*10+indices[0], 5000);
					scrollWheel(lottery.secondWheel, lottery.productIds.length*10+indices[1], 5000);
					scrollWheel(lottery.thirdWheel, lottery.productIds.length*10+indices[2], 5000);
				}else{
					// A status other than 1 posts message 0; a null reply or a parse failure posts
					// message 1.
					lottery.dataHandler.obtainMessage(0).sendToTarget();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
				lottery.dataHandler.obtainMessage(1).sendToTarget();
			}
		}else{
			lottery.dataHandler.obtainMessage(1).sendToTarget();
		}
	}
	
	/**
	 * Points charged per draw, from the list reply's "sta" field.
	 */
	int lotteryCost ;

	/**
	 * The user's current points, set from "jifen" by the list reply and again by each successful
	 * draw.
	 */
	int points ;
	JSONArray products;
	JSONArray spareProducts;
	
	/**
	 * Parallel arrays filled by parseProducts: entry i of each describes product i of products.
	 */
	String[] productImageUrls;
	String[] productIds;
	int isLuck;
	String luckIds;
	
	String pointsText;

	
	
	private WheelScrollListener wheelListener = new LotteryWheelScrollListener(this);
	
	static void scrollWheel(WheelView wheelView, int step, int speed) {
		wheelView.scroll(step, 5000);
	}

	private WheelStopListener wheelStopListener = new LotteryWheelStopListener(this);
	
	/**
	 * Recursively detaches background drawable callbacks and empties view groups so the tree can
	 * be freed on destroy. Recursion stops at an AdapterView because AdapterView rejects
	 * removeAllViews.
	 */
	private void releaseView(View view) {

		View target = view; 

		if (target.getBackground() != null) {
			target.getBackground().setCallback(null);
		}
		if ((!(target instanceof ViewGroup)) || ((target instanceof AdapterView))) {
			return;
		}
		ViewGroup group = (ViewGroup) target;
		for (int j = 0; j < group.getChildCount(); j++){
			releaseView(group.getChildAt(j));
		}
		if (!(group instanceof AdapterView)){
			group.removeAllViews();
		}
	}

	// shows the user's avatar, name, vip level and points, then loads the prizes
	static void showUserInfo(Lottery lottery) {
		Bitmap head = ImageUtils.loadBitmap(TalnoLin.headIconPath);
		if(head != null){
			BitmapDrawable drawable = new BitmapDrawable(head);
			lottery.headImage.setImageDrawable(drawable);
		}
		lottery.nameText.setText(lottery.nickname);
		// vipLevel defaults to the string "null" when no uvip is stored. Any other value must
		// parse as an integer or parseInt throws. Levels 1 to 6 pick a badge; other levels leave
		// the image unchanged.
		if(lottery.vipLevel != null && !lottery.vipLevel.equals("null")){
			ImageView view = lottery.vipImage;
			switch(Integer.parseInt(lottery.vipLevel)){
			case 1:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_1));
				break;
			case 2:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_2));
				break;
			case 3:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_3));
				break;
			case 4:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_4));
				break;
			case 5:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_5));
				break;
			case 6:
				view.setImageDrawable(lottery.getResources().getDrawable(R.drawable.vip_6));
				break;
			default:
				break;
			}
		}
		lottery.pointsText = "\u6301\u6709:" + lottery.points + "\u5bb6\u56ed\u5e01   \u6bcf\u6b21\u62bd\u5956\u6d88\u8017:"
				+ lottery.lotteryCost + "\u5bb6\u56ed\u5e01";
		lottery.describeText.setText(lottery.pointsText);
		// parseProducts needs products set by a status-1 list reply.
		lottery.parseProducts();
		// When the saved load time equals the server's updateTime, the adapters are bound at once
		// and the loading bar is swapped for the lower panel; otherwise loadRunnable runs on a
		// background thread.
		lottery.lastLoadingTime = lottery.preferences.getString("lastloadingtime", "");
		if(lottery.lastLoadingTime != "" && lottery.lastLoadingTime.equals(lottery.updateTime)){
			lottery.firstWheelAnim = new LotteryImageAdapter(lottery, lottery, 8, 0);
			lottery.secondWheelAnim = new LotteryImageAdapter(lottery, lottery, 4, 4);
			lottery.thirdWheelAnim = new LotteryImageAdapter(lottery, lottery, 0, 8);
			lottery.firstWheel.setViewAdapter(lottery.firstWheelAnim);
			lottery.secondWheel.setViewAdapter(lottery.secondWheelAnim);
			lottery.thirdWheel.setViewAdapter(lottery.thirdWheelAnim);
			GalleryAdapter adapter = new GalleryAdapter(lottery, lottery.productImageUrls);
			lottery.prizeGallery.setAdapter(adapter);
			lottery.prizeGallery.setSelection(1);
			lottery.loadingBar.setVisibility(View.GONE);
			lottery.downLayout.setVisibility(View.VISIBLE);
		}else{
			new Thread(lottery.loadRunnable).start();
		}
	}

	/**
	 * Does the same binding as showUserInfo's matching-time branch, without the visibility
	 * changes; it reads productImageUrls, so parseProducts must have run first.
	 */
	static void bindWheelAdapters(Lottery lottery) {
		lottery.firstWheelAnim = new LotteryImageAdapter(lottery, lottery, 8, 0);
		lottery.secondWheelAnim = new LotteryImageAdapter(lottery, lottery, 4, 4);
		lottery.thirdWheelAnim = new LotteryImageAdapter(lottery, lottery, 0, 8);
		lottery.firstWheel.setViewAdapter(lottery.firstWheelAnim);
		lottery.secondWheel.setViewAdapter(lottery.secondWheelAnim);
		lottery.thirdWheel.setViewAdapter(lottery.thirdWheelAnim);
		GalleryAdapter adapter = new GalleryAdapter(lottery, lottery.productImageUrls);
		lottery.prizeGallery.setAdapter(adapter);
		lottery.prizeGallery.setSelection(1);
	}

	/**
	 * Downloads every product image in order on the caller's thread, blocking on the network for
	 * each one. The returned bitmaps are dropped here, and only downloadBitmap's cache writes
	 * persist.
	 */
	static void downloadProductImages(Lottery lottery) {
		int i = 0;
		lottery.failedCount = 0;
		for(; i < lottery.productImageUrls.length; i++){
			lottery.downloadBitmap(lottery.productImageUrls[i]);
		}
	}

	
	
	
	final void parseProducts(){
		// An empty products array leaves productImageUrls and productIds as they were; a null
		// array throws.
		if(products.length()>0){
			      productImageUrls =new String[products.length()];
			      productIds =new String[products.length()];
			      for(int i = 0 ; i < products.length();i++){
			    	  // A product that fails to parse leaves null at its slot in one or both
			    	  // arrays, and the loop continues.
			    	  try {
						productImageUrls[i] = products.getJSONObject(i).getString("p_img");
						productIds[i] = products.getJSONObject(i).getInt("pid") +"";
						Log.v("pid", " "+productIds[i]);

					} catch (JSONException e) {
					
						e.printStackTrace();
					}
			      }
		}
	}
	

	
	


	
	
	boolean multiplierOn =false;
	
	String updateTime = "";
	String lastLoadingTime = "";

	
	/**
	 * Maps each drawn id to its position in productIds. The first match wins, and an id with no
	 * match stays at index 0. The first loop only logs.
	 */
	private int[] indexOfProductIds(String[] ids){
		int[] idIndices = new int [ids.length];
		for(int i = 0; i< productIds.length;i++){
			Log.v("productididid", productIds[i]);
			
		}
		for(int i = 0 ;i < ids.length;i++){
			for(int j = 0 ;j < productIds.length;j++){
				if(ids[i].equals(productIds[j])){
					idIndices[i] = j;
					break;
				}
			}
		}
		return idIndices;
	}
	

	
	
	/**
	 * Stores the list reply's fields only for status 1, then posts the status to imageErrorHandler
	 * as the message code. A missing field throws before the post, so no message is sent;
	 * "numbers" is read only so that its absence fails the same way.
	 */
	private void handleListResponse(JSONObject json){
		Log.v("json", json.toString());
		try {
			int stat = json.getInt("status");
			switch(stat){
			case 1:
				points = json.getInt("jifen");
				json.getInt("numbers");
				products = json.getJSONArray("products");
				lotteryCost = json.getInt("sta");
				updateTime = json.getString("updatetime");
				break;
			}
			imageErrorHandler.obtainMessage(stat).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	LotteryImageAdapter firstWheelAnim;
	LotteryImageAdapter secondWheelAnim;
	LotteryImageAdapter thirdWheelAnim;
    
	Handler dataHandler = new LotteryResultHandler(this);
	 
	 Runnable loadRunnable = new LotteryLoadRunnable(this);
	   
	             /** Called when the activity is first created. */
	       	@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.lottery);
		        
		        jsonRequester = new JsonRequester(this);
		        backButton = (Button) findViewById(R.id.btn_back);
		        askButton = (Button) findViewById(R.id.btn_ask);

		        actionButton = (Button)findViewById(R.id.button);
		        headImage = (ImageView) findViewById(R.id.user_head);
		        describeText = (TextView) findViewById(R.id.describe);
		        nameText = (TextView) findViewById(R.id.user_name);
		        checkButton = (Button) findViewById(R.id.btn_check);
		        wheelLayout = (LinearLayout)findViewById(R.id.wheel_linearlayout);
		        prizeGallery = (Gallery) findViewById(R.id.Gallery01);
		        loadingBar = (ProgressBar) findViewById(R.id.progressbar_user_center);
		        downLayout = (LinearLayout) findViewById(R.id.down); 
		        findViewById(R.id.up_1);

		        findViewById(R.id.notification);

				findViewById(R.id.relativelayout_notify2);

		        vipImage = (ImageView) findViewById(R.id.user_vip);
		        findViewById(R.id.relativelayout_notify1);
		        
		
			    redLine =  findViewById(R.id.red_line);
			    
			    // The reels are built in code, and each sits in a weight-1 container so the three
			    // split the row width equally.
			    firstWheel = new WheelView(this);
			    secondWheel = new WheelView(this);
			    thirdWheel = new WheelView(this);
		        
				DisplayMetrics screen = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(screen);

		        int wheelHeight ;
				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
				// The reels and their row are half the screen width tall; these LayoutParams
				// objects are shared by several views.
				LinearLayout.LayoutParams wheelParams =	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screen.widthPixels/2);
				LinearLayout firstWheelContainer = new LinearLayout(this);
				LinearLayout secondWheelContainer = new LinearLayout(this);
				LinearLayout thirdWheelContainer = new LinearLayout(this);
				LinearLayout wheelRow = new LinearLayout(this);
				firstWheelContainer.setLayoutParams(containerParams);
				secondWheelContainer.setLayoutParams(containerParams);
				thirdWheelContainer.setLayoutParams(containerParams);
				wheelRow.setLayoutParams(wheelParams);
					wheelRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.up_2));
				firstWheel.setLayoutParams(wheelParams);
				secondWheel.setLayoutParams(wheelParams);
				thirdWheel.setLayoutParams(wheelParams);
				 firstWheelContainer.addView(firstWheel);
				 secondWheelContainer.addView(secondWheel);
				 thirdWheelContainer.addView(thirdWheel);
					// For example, a screen 480px wide at density 1.5 gives (240 - 45) / 2 = 97.
					wheelHeight =  (screen.widthPixels/2-dpToPx(this,30))/2;
					wheelRow.setPadding(dpToPx(this,28),0,dpToPx(this,28),dpToPx(this,14));
				wheelRow.addView(firstWheelContainer);
				wheelRow.addView(secondWheelContainer);
				float density = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams redLineLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dpToPx(this,3));
				// Positions the red line from wheelHeight: 97px at density 1.5 converts back to
				// 65dp, plus 90dp gives 155dp, which dpToPx turns into 233px of top margin.
				redLineLayout.setMargins(dpToPx(this,40), dpToPx(this,(int)(wheelHeight / density+0.5f) + 90), dpToPx(this,40), 0);
				Log.v("height", "   "+(int)(wheelHeight / density+0.5f));
				redLine.setLayoutParams(redLineLayout);
			    wheelRow.addView(thirdWheelContainer);
			    wheelLayout.addView(wheelRow);

			    // All three reels share one scroll listener, but only the third gets the stop
			    // listener, so the end of a spin is seen through the third reel.
			    firstWheel.setScrollListener(wheelListener);
				firstWheel.setCyclic(true);
				firstWheel.setEnabled(false);
				
				secondWheel.setScrollListener(wheelListener);
				secondWheel.setCyclic(true);
				secondWheel.setEnabled(false);
				
				thirdWheel.setScrollListener(wheelListener);
				thirdWheel.setStopListener(wheelStopListener);
				thirdWheel.setCyclic(true);
				thirdWheel.setEnabled(false);
				preferences = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
			    uid = preferences.getInt("uid", -1);
			    nickname = preferences.getString("nickname", null);

			    // The "null" default is the sentinel that showUserInfo checks before parsing.
			    vipLevel = preferences.getString("uvip", "null");
		        
		        // Must exist before any downloadBitmap call.
		        imageSampler = new CachedImageLoader(this);
		        
		        // derive the image display size from the stored display width
		        if(displayWidth ==0||imageHeight ==0){
					// The stored width is in dp and is converted to pixels here; a missing key
					// gives 0.
					displayWidth =CommonUtils.dpToPxFloor(this, preferences.getInt("imgdisplaywidth", 0));
					Log.w("-----------disWidth-----------", displayWidth+"");
					imageHeight =displayWidth*3/2;
			   }


				ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		        final NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// The list is fetched synchronously here. A null reply and no network show the
				// same toast and leave products unset, so parseProducts must not run afterwards.
				if (netInfo != null && netInfo.isAvailable()) {
					JSONObject json =  fetchLotteryList();
					if(json!=null){
						handleListResponse(json);
					}else{
						Toast.makeText(Lottery.this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(Lottery.this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();	
				}

				
				backButton.setOnClickListener(new LotteryCloseListener(this));
				checkButton.setOnClickListener(new LotteryMultiplierToggleListener(this));
				actionButton.setOnClickListener(new LotteryStartListener(this));
				prizeGallery.setOnItemClickListener(new LotteryItemClickListener(this));
				askButton.setOnClickListener(new LotteryLogClickListener(this));
		     }
	       	


					
					
					
					@Override
					protected void onDestroy() {
						super.onDestroy();
						Log.v("ondestroy", "   ondestory");
			    		// R.id.down is the same lower panel held in downLayout.
			    		releaseView(findViewById(R.id.down));
			    		prizeGallery.destroyDrawingCache();
					}
					
					@Override
					protected void onPause() {
						super.onPause();
						Log.v("onpause", "   onpuse");

					}
					
					@Override
					protected void onResume() {
						super.onResume();
						Log.v("onresume", "  onresume11111111111 ");
					}
					
					@Override
					protected void onStop() {
						super.onStop();	
						Log.v("stop", " onstop");
						// Requests garbage collection once the screen is no longer visible.
						System.gc();
					}
					

}
