package com.talnolin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.AppActivity;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PrivateLetterContact;
import com.talnolin.activity.PublicSquareActivity;
import com.talnolin.activity.SettingsActivity;
import com.talnolin.activity.UserAlbum;
import com.talnolin.activity.UserCenter;
import com.talnolin.ui.MenuHorizontalScrollView;

/**
 * The left menu of the top-level screens: a logged-in user reaches the feed, own homepage, albums,
 * square, private letters, apps and settings; a guest (prefs uid -1) the square and apps. The last
 * cell exits. The screen that shows the menu passes its own index, which is highlighted.
 */
public class LeftMenuAdapter extends BaseAdapter {
	/**
	 * Screens and titles are parallel arrays, and an index is both the cell position and the
	 * currentIndex a screen passes in. Reordering one array needs the same change in the other.
	 */
	private static final Class[] USER_SCREENS = { UserCenter.class, PersonalHomepage.class, UserAlbum.class,
			PublicSquareActivity.class, PrivateLetterContact.class, AppActivity.class, SettingsActivity.class };
	private static final String[] USER_TITLES = { "动态", "个人主页", "相册", "广场", "私信", "应用", "设置" };
	private static final Class[] GUEST_SCREENS = { PublicSquareActivity.class, AppActivity.class };
	private static final String[] GUEST_TITLES = { "广场", "应用" };
	private static final String EXIT_TITLE = "退出";

	Activity activity;
	TalnoLin app;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	boolean[] selectedFlags;
	private int currentIndex;
	private int uid;
	private Class[] screens;
	private String[] titles;

	public LeftMenuAdapter(Activity activity, int currentIndex) {
		this.activity = activity;
		this.currentIndex = currentIndex;
		prefs = activity.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		uid = prefs.getInt("uid", -1);
		screens = uid == -1 ? GUEST_SCREENS : USER_SCREENS;
		titles = uid == -1 ? GUEST_TITLES : USER_TITLES;
		// One flag per cell, including the exit cell. Only the exit cell's flag is ever set here.
		selectedFlags = new boolean[screens.length + 1];
	}

	@Override
	public int getCount() {
		// The exit cell is always last, at index screens.length. For a guest that gives square 0,
		// apps 1, exit 2.
		return screens.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < screens.length ? titles[position] : EXIT_TITLE;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.left_menu_item, null);
			holder = new GridViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.left_menu_item_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.left_menu_item_title);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		holder.titleView.setText((String) getItem(position));
		holder.imageView.setImageResource(R.drawable.ic_left_menu_item);
		// The current screen and a pressed exit cell are highlighted.
		boolean highlighted = position == currentIndex || selectedFlags[position];
		// The same ARGB colour as the site span in the blog list.
		convertView.setBackgroundColor(highlighted ? 0xFF603200 : Color.TRANSPARENT);
		convertView.setOnClickListener(new LeftMenuItemClickListener(this, position));
		return convertView;
	}

	/**
	 * A tap on a cell: the current screen just closes the menu, the exit cell asks first, any
	 * other screen is started in place of this one, as reached from the left menu.
	 */
	final void select(int position) {
		MenuHorizontalScrollView scrollView = (MenuHorizontalScrollView) activity.findViewById(R.id.mScrollView);
		// The exit cell is flagged and the list invalidated, so it stays highlighted while the
		// dialog is open. Guests and users get different cancel handlers.
		if (position == screens.length) {
			selectedFlags[position] = true;
			notifyDataSetInvalidated();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.system_info)
					.setMessage(R.string.confirm_exit).setPositiveButton(R.string.ok, new LogoutClickListener(this));
			if (uid == -1) {
				builder.setNegativeButton(R.string.cancel, new ClearSelectionListener(this, position));
			} else {
				builder.setNegativeButton(R.string.cancel, new DeselectOnClickListener(this, position));
			}
			builder.show();
			return;
		}
		// The homepage and the albums are this screen only while they show the user himself.
		boolean ownScreen = (screens[position] != PersonalHomepage.class && screens[position] != UserAlbum.class)
				|| prefs.getInt("userid", -1) == uid;
		if (position == currentIndex && ownScreen) {
			// scrollView is null on a screen whose layout has no mScrollView.
			if (MenuHorizontalScrollView.leftMenuOpen && scrollView != null) {
				scrollView.snapLeftMenu();
			}
			return;
		}
		// The open-menu flags are static: the next screen must not start with them set.
		MenuHorizontalScrollView.leftMenuOpen = false;
		MenuHorizontalScrollView.rightMenuOpen = false;
		Intent intent = new Intent(activity, screens[position]);
		intent.putExtra("FromLeftMenu", true);
		if (screens[position] == PersonalHomepage.class || screens[position] == UserAlbum.class) {
			// Both show the user in prefs "userid"; from the menu that is the user himself.
			prefsEditor.putInt("userid", uid);
			prefsEditor.commit();
			intent.putExtra("userid", uid);
		}
		activity.startActivity(intent);
		// The current screen is finished, so screens reached from the menu replace one another
		// instead of stacking.
		activity.finish();
	}
}
