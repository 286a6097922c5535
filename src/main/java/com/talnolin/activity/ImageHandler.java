package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

/**
 * Runs PinchableImage's results on the main thread: 1 shows the loaded bitmap, 2 loads a GIF into
 * the view, 0 (no network) says so and closes.
 */
final class ImageHandler extends Handler {
	private PinchableImage activity;

	ImageHandler(PinchableImage activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, activity.getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 1:
			// activity.bitmap must be set before message 1 is sent.
			activity.imageView.setImageBitmap(activity.bitmap);
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			// The view loads the GIF from the URL itself; bitmap is not read on this path.
			activity.imageView.load(activity.url);
			activity.progressBar.setVisibility(View.GONE);
			break;
		}
	}
}
