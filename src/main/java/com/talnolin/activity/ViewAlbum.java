/*
 * Grid of an album's photos with pull-to-refresh. onCreate wires the grid and its header, sizes
 * three columns from the screen width, sets up the image loader and reads the album id, the owner
 * id and the signed-in uid. Every onResume shows the progress bar and starts LoadPhotosTask; a
 * pull up posts PhotoRefreshRunnable after one second. The other helper classes read the
 * package-visible fields.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.PullListener;
import com.talnolin.view.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ViewAlbum extends Activity implements PullListener {

  private Button menuButton;
  private LinearLayout headLayout;
  protected ImageLoader imageLoader;
  private TalnoLin app;
  private SharedPreferences prefs;
  SharedPreferences.Editor editor;
  JsonRequester requestHelper;
  PullToRefreshGridView gridView;
  JSONObject albumInfo;
  /**
   * One map per photo; it starts empty in onCreate and other classes fill it.
   */
  ArrayList<HashMap<String, Object>> photoList;

  /**
   * Padding in dp; onCreate adds both pairs to get the space taken from the screen width.
   */
  private static int horizontalPadding = 8;
  private static int verticalPadding = 8;
  int columnWidth;
  DisplayImageOptions displayOptions;
  /**
   * -1 stays whenever the preference or intent extra is absent.
   */
  int currentUid = -1;
  int albumId = -1;
  int ownerUserId = -1;

  SimpleDateFormat dateFormat;
  private Handler handler;
  ProgressBar progressBar;

  private View.OnClickListener menuClickListener = new AlbumBackClickListener(this);

  /**
   * The one-second delay runs on the main-thread Handler built in onCreate, so the refresh runs on
   * the UI thread.
   */
  @Override
  public final void onPullUp() {
    // 刷新数据
    handler.postDelayed(new PhotoRefreshRunnable(this), 1000);
  }

  /**
   * Pulling down does nothing on this screen.
   */
  @Override
  public final void onPullDown() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_album);

    this.app = (TalnoLin) getApplicationContext();
    this.app.addActivity(this);

    this.requestHelper = new JsonRequester(this);

    menuButton = (Button) this.findViewById(R.id.btn_menu);
    menuButton.setOnClickListener(menuClickListener);
    gridView = (PullToRefreshGridView) this.findViewById(R.id.all_gridview);
    progressBar = (ProgressBar) this
        .findViewById(R.id.progressbar_album_loading);
    headLayout = (LinearLayout) this.findViewById(R.id.head);

    // The last argument is the layout weight of the header view in the head layout.
    final LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 17);

    // The grid's header view goes into the head layout above the grid rather than inside the grid.
    headLayout.addView(gridView.getHeaderView(), lp);
    gridView.setPullListener(this);

    // 获取屏幕信息
    final int screenWidth =
        this.getWindowManager().getDefaultDisplay().getWidth();

    final float density = getResources().getDisplayMetrics().density;
    // 32 dp turned into pixels, rounded by adding 0.5 before truncation: at density 2.0 this is 64
    // px.
    final int gridWidth = (int) ((horizontalPadding * 2 + verticalPadding * 2) * density + 0.5f);
    // Each of three columns shares what is left, e.g. a 720 px screen gives (720 - 64) / 3 = 218
    // px.
    columnWidth = (screenWidth - gridWidth) / 3;

    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    this.displayOptions =
        new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image)
            .showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
            .cacheOnDisc().build();

    this.photoList = new ArrayList<HashMap<String, Object>>();

    this.prefs = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
    this.editor = this.prefs.edit();
    // "aid" is the album and "userid" its owner; both fall back to -1.
    this.albumId = this.getIntent().getIntExtra("aid", -1);
    this.ownerUserId = this.getIntent().getIntExtra("userid", -1);
    this.currentUid = this.prefs.getInt("uid", -1);

    handler = new Handler();
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // May be null before the first refresh.
    final String time =
        this.prefs.getString("PhotoLastRefreshTime", null);
    this.gridView.setLastRefreshTime(time);

  }

  @Override
  protected void onResume() {
    // Shown before the task starts; runs on every resume, so returning to the screen reloads the
    // photos.
    this.progressBar.setVisibility(View.VISIBLE);
    // loads photos in an async task
    new LoadPhotosTask(this).execute(new String[0]);
    super.onResume();
  }

}
