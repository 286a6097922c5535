/*
 * Shows a picture-source dialog as soon as it starts, then handles the picked image in
 * onActivityResult, where request 1111 is the gallery and request 2222 is the camera. In normal
 * mode it hands the image path back to the caller and finishes. In head-icon mode, set by the
 * "isHeadIcon" extra, it downsamples, center-crops and shrinks the image into a small JPEG at
 * TalnoLin.headIconPath, then starts an UploadHeadTask. The imagePath field links the steps:
 * result handling and decodeImageFile write it, and returnResult reads it.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PicturePicker extends Activity{

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	int userId = -1;
	JsonRequester loader;
	private String imagePath;
	private boolean isHeadIcon = false;
	boolean needReturnResult = true;
	/**
	 * Sends imagePath back as the "imageIconUri" extra with RESULT_OK, on the parent activity when
	 * hosted inside one and on this activity otherwise, then closes.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("imageIconUri", imagePath);
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Downscales, crops to a centered square, resizes to a screen-dependent icon edge, writes JPEG
	 * to TalnoLin.headIconPath, then starts the upload; any exception is logged and the upload is
	 * skipped.
	 */
	private void saveCroppedBitmap(Bitmap bitmap) {
		try {

			// Images over 500 px on either side get their longer side brought to 300, e.g.
			// 1200x800 gives x=4, y=2.67, so 300x200.
			if (bitmap.getWidth() > 500 || bitmap.getHeight() > 500) {
				float x = (float) bitmap.getWidth() / 300f;
				float y = (float) bitmap.getHeight() / 300f;
				int sx = 300;
				int sy = 300;

				if (x > y) {
					sx = (int) ((float) bitmap.getWidth() / x);
					sy = (int) ((float) bitmap.getHeight() / x);
				} else {
					sx = 400;
				}

				// Taller or square images end up with height 300 and proportional width, e.g.
				// 600x900 becomes 200x300.
				if (y >= x) {
					sx = (int) ((float) bitmap.getWidth() / y);
					sy = (int) ((float) bitmap.getHeight() / y);
				}

				bitmap = Bitmap.createScaledBitmap(bitmap, sx, sy, true);
			}

			// The offset centers the square on the longer axis, e.g. 300x200 gives nx=50, ny=0.
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int nx = 0, ny = 0;
			if (w < h) {
				ny = (h - w) / 2;
				nx = 0;
			} else {
				ny = 0;
				nx = (w - h) / 2;
			}
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			// h becomes the shorter side and is the square's edge, 200 in the example above.
			h = w > h ? h : w;

			// centered square crop
			Bitmap cutBitmap = Bitmap.createBitmap(bitmap, nx, ny, h, h);

			String headIconPath = TalnoLin.headIconPath;
			File myCaptureFile = new File(headIconPath);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(
						myCaptureFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int scalesWidth = 34;
			int scalesHeight = 34;

			// The icon edge depends on screen size: 70 px when both sides are at least 400, 44 px
			// otherwise when both are at least 320, and 34 px on smaller screens.
			if (dm.widthPixels <= 320 && dm.heightPixels <= 320) {
				scalesWidth = 34;
				scalesHeight = 34;
			} else if (dm.widthPixels >= 400 && dm.heightPixels >= 400) {
				scalesWidth = 70;
				scalesHeight = 70;
			} else if (dm.widthPixels >= 320 && dm.heightPixels >= 320) {
				scalesWidth = 44;
				scalesHeight = 44;
			}
			// Scale factors map the square onto the icon edge, e.g. 200 to 70 is 0.35 on both
			// axes.
			Matrix matrix = new Matrix();
			matrix.postScale((float) scalesWidth / cutBitmap.getWidth(),
					(float) scalesHeight / cutBitmap.getHeight());
			Bitmap resizeBitmap = Bitmap.createBitmap(cutBitmap, 0, 0,
					cutBitmap.getWidth(), cutBitmap.getHeight(), matrix, true);
			resizeBitmap.compress(CompressFormat.JPEG, 100, bos);
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

			// The upload is started only after the icon file has been flushed and closed.
			UploadHeadTask task = new UploadHeadTask(this);
			task.execute();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Stores the path and decodes it with a sample size chosen from file length in 1,200,000-byte
	 * steps. For example, 3,000,000 bytes gives t=2 and sample 4. Files under one step, including
	 * a missing file with length 0, decode at full size with null options.
	 */
	private void decodeImageFile(String imagePath) {
		this.imagePath = imagePath;
		BitmapFactory.Options opts = null;

		File f = new File(imagePath);
		long fileLength = f.length();

		int t = (int) (fileLength / 1200000L);

		if (t == 1) {
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;

		} else if (t == 2 || t == 3) {
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
		} else if (t >= 4) {
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 8;
		}

		saveCroppedBitmap(BitmapFactory.decodeFile(imagePath, opts));
	}

	/**
	 * Only RESULT_OK with a non-null intent is processed; otherwise the source dialog is shown
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			switch (requestCode) {
			case 1111: // picked from gallery
				if (uri != null) {
					String url = uri.toString();
					String imagePath = url;
					// file:///mnt/sdcard/tencent/MicroMsg/weixin_20120602172048.jpg
					if (url.indexOf("file://") >= 0) {
						url = url.replace("file://", "");
						imagePath = url;
					} else if (url.indexOf("content://") >= 0) {
						Cursor cursor = managedQuery(uri, new String[] { MediaStore.MediaColumns.DATA },
								null, null, null);
						int column_index = 0;
						if (cursor != null && cursor.moveToFirst()) {
							column_index = cursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
							imagePath = cursor.getString(column_index);
						} else {
							// An empty query result leaves an empty path, which is still returned
							// or decoded.
							imagePath = "";
						}
					}
					if (!isHeadIcon) {
						this.imagePath = imagePath;
						returnResult();
					} else if (isHeadIcon) {
						decodeImageFile(imagePath);
					}
				}
				break;

			// The camera thumbnail from the "data" extra is written to a timestamped JPEG under
			// TalnoLin.imageDir; rotate is 0, so the matrix copies pixels unchanged.
			case 2222: // captured by camera
				Bitmap photo = null;
				if (intent.hasExtra("data")) {
					photo = (Bitmap) intent.getExtras().get("data");
					File f = new File(TalnoLin.imageDir);
					if (!f.exists()) {
						f.mkdirs();
					}
					imagePath = TalnoLin.imageDir + System.currentTimeMillis() + ".jpg";

					File pictureFile = new File(imagePath);
					int rotate = 0;
					final Matrix matrix = new Matrix();
					matrix.setRotate(rotate);
					if (photo != null) {
						Bitmap rotatedPhoto = Bitmap.createBitmap(photo, 0, 0,
								photo.getWidth(), photo.getHeight(), matrix,
								true);
						try {
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(pictureFile));
							rotatedPhoto.compress(CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
						} catch (Exception error) {
							error.printStackTrace();
						}
						if (!isHeadIcon) {
							returnResult();
						} else if (isHeadIcon) {
							// In head-icon mode the in-memory photo, not the saved file, is
							// cropped and uploaded.
							saveCroppedBitmap(photo);
						}
					}
				} else if (intent.getExtras() == null) {
					// With no extras at all, the picture location comes from the intent's data URI
					// path.
					uri = intent.getData();
					String path = uri.getPath();
					if (!isHeadIcon) {
						imagePath = path;
						returnResult();
					} else if (isHeadIcon) {
						decodeImageFile(path);
					}

				}
				break;
			default:
				break;
			}
		} else {
			this.showDialog(1);
		}

	}

	/**
	 * Loads the stored "uid", creates the JsonRequester, reads the mode extras, and opens the
	 * source dialog immediately; bad extras leave the defaults.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs =  getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		userId = prefs.getInt("uid", -1);
		loader = new  JsonRequester(this);

		try {
			isHeadIcon = this.getIntent().getBooleanExtra("isHeadIcon", false);
			needReturnResult = this.getIntent().getBooleanExtra(
					"isNeedReturnResult", true);
		} catch (Exception e) {
		}
		this.showDialog(1);
	}

	/**
	 * Dialog 1 lists the select_picture entries; a choice goes to PickSourceListener, and cancel
	 * and the negative button go to their own listeners.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.add_photo);
			builder.setItems(R.array.select_picture,
					new PickSourceListener(this));
			builder.setOnCancelListener(new PickerCancelListener(this));
			builder.setNegativeButton(getString(R.string.cancel),
					new PickerDismissListener(this));
			break;
		default:
			break;
		}
		return builder.create();
	}

	@Override
	protected void onDestroy() {
		Log.v("PicturePicker", "========onDestroy=======");
		super.onDestroy();
	}

	/**
	 * Back reports RESULT_CANCELED with an empty intent before finishing, and the key is still
	 * passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (getParent() == null) {
				setResult(Activity.RESULT_CANCELED, intent);
			} else {
				getParent().setResult(Activity.RESULT_CANCELED, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.v("PicturePicker", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRestart() {
		Log.v("PicturePicker", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("PicturePicker", "========onResume=======");
		super.onResume();
	}
}
