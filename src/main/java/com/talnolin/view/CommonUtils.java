package com.talnolin.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Static helpers shared by every screen: sizes, app-private JSON files, files and text.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	public static int dpToPx(Context context, float dp) {
		// Rounds to nearest: 5 dp at density 1.5 is 7.5, giving 8.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dpToPxFloor(Context context, float dp) {
		// Truncates: 5 dp at density 1.5 is 7.5, giving 7.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Current orientation: the width swaps with the height on rotation.
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Deletes the files inside the directory and keeps the directory itself.
	 */
	public static void clearDirectory(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// A missing path or a plain file lists as null; nothing is deleted then.
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteFileOrDir(file.getAbsolutePath());
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds; true when nothing is left at the path.
	 */
	public static boolean deleteFileOrDir(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		// Children first, since a directory that still holds files cannot be deleted.
		if (children != null) {
			for (File child : children) {
				deleteFileOrDir(child.getAbsolutePath());
			}
		}
		// Also true for a path that never existed.
		return file.delete() || !file.exists();
	}

	public static boolean fileExists(String absPath) {
		return absPath != null && new File(absPath).exists();
	}

	/**
	 * Reads a JSON object from the app-private file, or null when it is missing or not valid.
	 */
	public static JSONObject readJsonFile(String fileName, Context context) {
		try {
			FileInputStream in = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			// A missing file, a read error and invalid JSON all come back as null.
			return null;
		}
	}

	public static void writeJsonFile(JSONObject json, String fileName, Context context) {
		try {
			// MODE_PRIVATE replaces the whole file; failures are only printed.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cuts the text to maxLength characters and marks the cut with "...".
	 */
	public static String truncateText(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		// The result is maxLength + 3 characters; e.g. "abcdef" with 3 gives "abc...".
		return text.substring(0, maxLength) + "...";
	}

	/**
	 * Escapes the user's text as the inside of a JSON string: backslash, quote and control
	 * characters.
	 */
	public static String escapeJsonString(String text) {
		if (text == null) {
			// Null becomes an empty string, not the text "null".
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The password as the server takes it: the MD5 digest in lower-case hex.
	 */
	public static String encodePassword(String password) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns negative bytes into 0-255, so each byte gives two digits; e.g. -1
				// gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the password goes out unchanged.
			return password;
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, and so false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Plays the sub-menu's fold into the "+" button: the button turns back by 45 degrees and the
	 * sub-menu slides down into it and fades; duration is 10 ms per step, startOffset the delay.
	 */
	public static void animateMenuCollapse(RelativeLayout addButton, RelativeLayout subMenu, int duration, int startOffset) {
		// Starts at -45, the angle NavigationToggleListener leaves the button at.
		RotateAnimation rotate = new RotateAnimation(-45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// A duration of 10 gives 200 ms, the length of the opening turn.
		rotate.setDuration(duration * 20);
		rotate.setStartOffset(startOffset);
		// Keeps the button at its end angle once the turn is over.
		rotate.setFillAfter(true);
		addButton.startAnimation(rotate);

		AnimationSet set = new AnimationSet(true);
		// Slides by the sub-menu's current height, 0 if it has not been laid out yet.
		set.addAnimation(new TranslateAnimation(0, 0, 0, subMenu.getHeight()));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(duration * 20);
		set.setStartOffset(startOffset);
		subMenu.startAnimation(set);
		subMenu.setVisibility(View.GONE);
	}
}
