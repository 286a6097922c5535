/*
 * Single-photo screen. onCreate reads the photo id, time, source text, image URL and album id from
 * the intent and loads the image at a fixed height. Its album choices come from UserAlbum's static
 * lists. The delete, move and album controls and the info text are hidden unless the signed-in uid
 * matches the photo owner's. Click handling lives in separate listener classes that use the
 * package-visible fields.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.DateUtils;

public class ViewPhoto extends Activity {
	private TalnoLin app;

	private SharedPreferences prefs;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	ImageView photoView;
	Button albumSpinnerButton;

	private Button albumButton;
	private Button deleteButton;
	private TextView infoView;

	LinearLayout newAlbumLayout;
	EditText newAlbumEdit;

	private LinearLayout contentLayout;
	private Button cancelNewAlbumButton;
	private Button moveButton;

	/**
	 * Album names followed by one extra entry for creating a new album.
	 */
	String[] albumNames;

	JsonRequester requestHelper;

	int photoId = -1;
	int currentUid = -1;
	private int ownerUserId;
	private String createTime = "";
	String photoSource = "";
	String imageUrl = "";
	int albumId;

	/**
	 * Builds the names from UserAlbum.imageList plus a final new-album entry, e.g. three albums
	 * give four entries with the new-album label at index 3.
	 */
	private void loadAlbumNames() {
		int size = UserAlbum.imageList.size();
		albumNames = new String[size + 1];
		for (int i = 0; i < size; i++) {
			albumNames[i] = (String) UserAlbum.imageList.get(i);
		}
		albumNames[size] = this.getResources().getString(R.string.new_album);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_photo);

		// begin retrieve global variable
		app = (TalnoLin) this.getApplicationContext();
		// add to activity list for exiting
		app.addActivity(this);

		requestHelper = new JsonRequester(this);
		albumButton = (Button) this.findViewById(R.id.button_album);
		deleteButton = (Button) this.findViewById(R.id.button_delete_photo);
		infoView = (TextView) this.findViewById(R.id.textview_photo_info);
		photoView = (ImageView) this.findViewById(R.id.imgview_view_photo);
		contentLayout = (LinearLayout) this.findViewById(R.id.layout_content);

		albumSpinnerButton = (Button) this.findViewById(R.id.btn_album);
		newAlbumLayout = (LinearLayout) this.findViewById(R.id.lyout_new_album);
		cancelNewAlbumButton = (Button) this
				.findViewById(R.id.btn_new_album_cancel);
		moveButton = (Button) this.findViewById(R.id.button_move_photo);

		newAlbumEdit = (EditText) this.findViewById(R.id.edit_text_new_album);

		// set layout height and width
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		LinearLayout.LayoutParams ivlp = (LinearLayout.LayoutParams) photoView
				.getLayoutParams();
		// Height is fixed at 500 px; the width copies the content layout's width value.
		ivlp.height = 500;
		ivlp.width = flp.width;
		photoView.setLayoutParams(ivlp);

		// receive intent extras
		this.prefs = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
		// Owner controls show only when the stored uid equals the intent's owner id.
		this.currentUid = this.prefs.getInt("uid", -1);
		this.ownerUserId = this.getIntent().getIntExtra("userid", -1);
		if (this.currentUid != this.ownerUserId) {
			this.deleteButton.setVisibility(Button.GONE);
			this.infoView.setVisibility(TextView.GONE);
			this.albumSpinnerButton.setVisibility(Button.GONE);
			this.moveButton.setVisibility(Button.GONE);
		}
		this.photoId = this.getIntent().getIntExtra("pid", -1);
		// The intent key is spelled "creattime"; senders must use that spelling.
		this.createTime = this.getIntent().getStringExtra("creattime");
		this.photoSource = this.getIntent().getStringExtra("source");
		this.imageUrl = this.getIntent().getStringExtra("url_b");
		// The info line is the formatted creation time, a space, then the source text.
		this.infoView.setText(DateUtils.formatTimestamp(this.createTime) + " " + this.photoSource);
		Log.v("mPId--mCreatTime--mSource--mImgURL", this.photoId + "--"
				+ this.createTime + "--" + this.photoSource + "--"
				+ this.imageUrl);

		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		this.displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_image)
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
				.cacheOnDisc().build();
		// The image loads at the large-size URL and FadeInPhotoListener gets the load callbacks.
		this.imageLoader.displayImage(this.imageUrl, this.photoView,
				displayOptions, new FadeInPhotoListener(ViewPhoto.this));

		// Must run before the spinner text below, which indexes albumNames.
		this.loadAlbumNames();

		// set album spinner button
		this.albumId = getIntent().getIntExtra("aid", -1);
		// The album's position in UserAlbum.selectedList picks its name, so selectedList and
		// imageList must share the same order.
		this.albumSpinnerButton.setText(this.albumNames[UserAlbum.selectedList
				.indexOf(Integer.valueOf(this.albumId))]);



		this.cancelNewAlbumButton
				.setOnClickListener(new ShowAlbumListener(this));
		this.moveButton.setOnClickListener(new SaveAlbumListener(this));
		this.albumButton.setOnClickListener(new ClosePhotoListener(this));
		this.photoView.setOnClickListener(new OpenFullImageListener(this));
		this.deleteButton.setOnClickListener(new DeletePhotoListener(this));
		this.albumSpinnerButton
				.setOnClickListener(new AlbumChoiceListener(this));
	}
}
