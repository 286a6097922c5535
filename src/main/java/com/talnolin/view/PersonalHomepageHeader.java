/*
 * Inflates its layout into itself and looks up the background, head and name views. showUser
 * fetches one user's record and fills the name and head from it. Head taps go to
 * PersonalHomepage.onHeaderClick, so the header's context must be a PersonalHomepage.
 */
package com.talnolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Header of the personal timeline: background, head and name of the shown user. The user's data
 * stays in cachedUserInfo, which PersonalHomepage saves together with the blogs.
 */
public class PersonalHomepageHeader extends LinearLayout {
	/**
	 * Static, so every header shares it; it starts empty and is replaced whole by the last reply
	 * whose success is 1.
	 */
	public static JSONObject cachedUserInfo = new JSONObject();

	/**
	 * Ten backgrounds, so setBackgroundIndex accepts only indexes 0 to 9.
	 */
	private static int[] backgrounds = { R.drawable.bg_timeline_01, R.drawable.bg_timeline_02,
			R.drawable.bg_timeline_03, R.drawable.bg_timeline_04, R.drawable.bg_timeline_05,
			R.drawable.bg_timeline_06, R.drawable.bg_timeline_07, R.drawable.bg_timeline_08,
			R.drawable.bg_timeline_09, R.drawable.bg_timeline_10 };

	private ImageView backgroundView;
	private ImageView headView;
	private TextView nameView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public PersonalHomepageHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.personal_homepage_header, this, true);
		backgroundView = (ImageView) findViewById(R.id.image_view_background);
		headView = (ImageView) findViewById(R.id.image_view_head);
		nameView = (TextView) findViewById(R.id.text_view_username);
		imageLoader = ImageLoader.getInstance();
		// The shared loader is given a default configuration each time a header is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Heads still loading and empty head URIs both show the no-head icon; loaded heads are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead)
				.showImageForEmptyUri(R.drawable.ic_no_userhead)
				.cacheInMemory().cacheOnDisc().build();
		// The listener casts the view's context to PersonalHomepage.
		headView.setOnClickListener(new HomepageHeadClickListener());
	}

	final void showUser(int userId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "get"));
		// uid is the viewer's own id from preferences, or -1 when none is saved; userid is the
		// user being shown.
		params.add(new BasicNameValuePair("uid",
				getContext().getSharedPreferences("com.talnolin", Context.MODE_PRIVATE).getInt("uid", -1) + ""));
		params.add(new BasicNameValuePair("userid", userId + ""));
		// The reply is read right away, so the views change only after the request returns.
		JSONObject json = new JsonRequester(getContext()).request("http://api.sample.example/user.php", "GET", params);
		try {
			// A null reply, or success other than 1, leaves the views and cachedUserInfo
			// unchanged.
			if (json != null && json.getInt("success") == 1) {
				cachedUserInfo = json;
				nameView.setText(json.getString("username"));
				String head = json.getString("userhead");
				// The string "null" means the user has no head, so the local icon is shown instead
				// of a load.
				if (head.equals("null"))
					headView.setImageResource(R.drawable.ic_no_userhead);
				else
					imageLoader.displayImage(head, headView, displayOptions);
			}
		} catch (Exception e) {
			// Steps done before the failure stay: for example, the name set before a missing
			// userhead key throws.
			Log.e("Exception", e.toString());
		}
	}

	final void reloadHead() {
		// A missing or unreadable file keeps the current head image.
		Bitmap head = ImageUtils.decodeSampled(TalnoLin.headIconPath);
		if (head != null)
			headView.setImageBitmap(head);
	}

	/**
	 * For example, index 2 shows bg_timeline_03.
	 */
	final void setBackgroundIndex(int index) {
		backgroundView.setImageResource(backgrounds[index]);
	}
}
