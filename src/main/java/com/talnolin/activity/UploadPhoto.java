/*
 * Lets the user pick an image from the gallery or take one with the camera, then shows it
 * compressed in a preview, with album names prepared for the album button. The intent's "addphoto"
 * extra picks the source: 1111 starts a GET_CONTENT chooser and 2222 the camera, and each uses
 * that same number as its request code. onActivityResult turns the returned data into a file path
 * in imagePath, compresses it and displays it through the shared ImageLoader; with no usable path
 * the activity finishes. The awaitingPick flag records whether a picture has been shown yet and
 * changes what Back does.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;

import java.io.File;

public class UploadPhoto extends Activity {

    @Override
    protected void
            onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A non-OK result or a null intent skips the switch but still reaches the path check
        // below.
        if (resultCode == RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            switch (requestCode) {
            case 1111:// 本地相册选择
                if (uri != null) {
                    String filePath = uri.toString();
                    String path = filePath;
                    if (filePath.indexOf("file://") >= 0) {
                        path = filePath.replace("file://", "");
                    } else if (filePath.indexOf("content://") >= 0) {
                        Cursor cursor =
                                this.managedQuery(uri,
                                        new String[] { MediaStore.Images.Media.DATA },
                                        null, null, null);
                        // No cursor or no row gives an empty path, which later finishes the
                        // activity.
                        if (cursor == null || !cursor.moveToFirst()) {
                            path = "";
                        } else {
                            int columnIndex =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            path = cursor.getString(columnIndex);
                        }
                    }
                    imagePath = path;
                }
                break;

            case 2222:// 拍照
                if (intent.hasExtra("data")) {
                    // the camera's picture comes as a bitmap: keep it as a file, as PicturePicker does
                    imagePath = ImageUtils.saveBitmap(TalnoLin.imageDir, System.currentTimeMillis() + ".jpg",
                            (Bitmap) intent.getExtras().get("data"));
                } else {
                    // Without a data extra, the path is taken from the intent URI only when there
                    // are no extras at all; otherwise imagePath keeps its earlier value.
                    Bundle extras = intent.getExtras();
                    if (extras == null) {
                        Uri uriPhoto = intent.getData();
                        String filePath = uriPhoto.getPath();
                        imagePath = filePath;
                    }
                }
                break;

            }
        }
        // This runs for every result: with no path yet the screen closes, while a path kept from
        // an earlier pick is compressed and shown again.
        if (imagePath != null && !imagePath.equals("")) {
            awaitingPick = false;
            // The compressed file replaces the original as imagePath, so later uses see the
            // compressed copy.
            File file = ImageUtils.compressPhoto(imagePath);
            imagePath = file.getAbsolutePath();
            Log.v("mImageIconUri-----------", imagePath);
            imageLoader.displayImage(("file:///" + imagePath), photoView,
                    displayOptions, new FadeInPhotoListener(this));
        } else {
            finish();
        }
    }

    private Button albumButton;
    private Button saveButton;
    private Button cancelButton;
    Button albumSelectButton;
    EditText newAlbumEdit;
    ImageView photoView;
    private TalnoLin app;
    LinearLayout newAlbumLayout;
    private LinearLayout contentLayout;
    /**
     * Holds the names from UserAlbum.imageList in order, with the new-album label as the last
     * entry; for example, 3 albums give 4 names.
     */
    String[] albumNames;

    JsonRequester requester;
    private SharedPreferences prefs;

    int userId = -1;

    String name = "";
    String location = "";
    /**
     * Null until a pick or capture returns a path.
     */
    String imagePath;

    private Cursor cursor;
    private int action = -1;
    int albumId = -1;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Stays true until an image has been displayed; while it is true, Back returns
     * RESULT_CANCELED.
     */
    private boolean awaitingPick = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_photo);
        app = (TalnoLin) getApplicationContext();
        app.addActivity(this);

        requester = new JsonRequester(this);

        albumButton = (Button) findViewById(R.id.button_album);
        saveButton = (Button) findViewById(R.id.button_save);
        albumSelectButton = (Button) findViewById(R.id.btn_album);
        newAlbumLayout = (LinearLayout) findViewById(R.id.lyout_new_album);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        cancelButton = (Button) findViewById(R.id.btn_new_album_cancel);
        newAlbumEdit = (EditText) findViewById(R.id.edit_text_new_album);
        photoView = (ImageView) findViewById(R.id.imgview_view_photo);

        cancelButton.setOnClickListener(new ShowAlbumListener(this));

        albumButton.setOnClickListener(new ClosePhotoListener(this));

        saveButton.setOnClickListener(new SaveAlbumListener(this));
        albumSelectButton.setOnClickListener(new AlbumChoiceListener(this));

        // The extra slot at index albumSize is reserved for the new-album label.
        int albumSize = UserAlbum.imageList.size();
        albumNames = new String[albumSize + 1];

        for (int i = 0; i < albumSize; i++) {
            albumNames[i] = (String) UserAlbum.imageList.get(i);
        }
        albumNames[albumSize] = getResources().getString(R.string.new_album);

        imageLoader = ImageLoader.getInstance();
        imageLoader
                .init(ImageLoaderConfiguration.createDefault(UploadPhoto.this));

        displayOptions =
                new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.bg_image)
                        .showImageForEmptyUri(R.drawable.pic_loading)
                        .cacheInMemory().cacheOnDisc().build();

        prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
        userId = prefs.getInt("uid", -1);
        // Null if no location was ever stored.
        location = prefs.getString("MyLocation", null);

        // A missing extra gives -1 for both the action and albumId.
        action = getIntent().getIntExtra("addphoto", -1);
        albumId = getIntent().getIntExtra("aid", -1);
        Log.v("mAId", albumId + "");
        // The label is the entry of albumNames at albumId's position in UserAlbum.selectedList.
        albumSelectButton.setText(albumNames[UserAlbum.selectedList
                .indexOf(albumId)]);
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        LinearLayout.LayoutParams imgLp =
                (LinearLayout.LayoutParams) photoView.getLayoutParams();
        // The preview height is fixed at 500 pixels, and its width copies the content layout's
        // width parameter, which may be a constant such as MATCH_PARENT rather than a pixel count.
        imgLp.height = 500;
        imgLp.width = lp.width;
        photoView.setLayoutParams(imgLp);
        // An action other than 1111 or 2222 starts nothing and leaves an empty preview.
        switch (action) {
        case 1111:

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1111);
            break;
        case 2222:
            try {
                Intent intentCam =
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCam, 2222);

            } catch (Exception e) {
                Log.e("Exception", e.getMessage().toString());
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (cursor != null) {
            if (!cursor.isClosed()) {

                cursor.close();

            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!awaitingPick) {
                return super.onKeyDown(keyCode, event);
            }
            final Intent intent = new Intent();
            // When the activity is embedded in a parent, the cancelled result is set on the parent
            // instead.
            if (this.getParent() == null) {
                setResult(RESULT_CANCELED, intent);
            } else {
                this.getParent().setResult(RESULT_CANCELED, intent);
            }

            // After finishing, the event still passes on to the default key handling below.
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
