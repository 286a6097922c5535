/*
 * Compound view that inflates a home button, an add button and a second level holding four action
 * buttons. Each action button gets its own click listener, and home gets NavigationToggleListener.
 * toggleSubMenu hides the second level, runs the collapse animation on the add button and flips
 * expanded. The one-argument constructor inflates nothing, so the button fields stay null with it
 * and toggleSubMenu cannot be used.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talnolin.R;

public class NavigationButton extends RelativeLayout {

	Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView, homeButton;
	RelativeLayout addButton;
	RelativeLayout subMenu;
	ImageButton photoButton, shareButton, locationButton, privacyButton;
	/**
	 * Public toggle state flipped by each toggleSubMenu call; it starts false.
	 */
	public boolean expanded = false;

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate adds the layout under this view and returns this
		// view, so rootView is the NavigationButton itself.
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.navigation_button_layout, this, true);

		homeButton = (RelativeLayout) rootView.findViewById(R.id.home);
		addButton = (RelativeLayout) rootView.findViewById(R.id.add);

		photoButton = (ImageButton) rootView.findViewById(R.id.imgbtn_add_photo);
		shareButton = (ImageButton) rootView.findViewById(R.id.imgbtn_add_share);
		privacyButton = (ImageButton) rootView.findViewById(R.id.imgbtn_add_privacy);
		locationButton = (ImageButton) rootView
				.findViewById(R.id.imgbtn_add_location);
		subMenu = (RelativeLayout) rootView.findViewById(R.id.level2);

		photoButton.setOnClickListener(new PickPictureClickListener(this,
				context));
		shareButton.setOnClickListener(new EditBlogClickListener(this,
				context));
		privacyButton.setOnClickListener(new PrivateBlogClickListener(
				this, context));
		locationButton.setOnClickListener(new LocationBlogClickListener(
				this, context));

		homeButton.setOnClickListener(new NavigationToggleListener(this));
	}

	public NavigationButton(Context context) {
		super(context);
		this.context = context;
		this.context.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
	}

	public final void toggleSubMenu() {
		subMenu.setVisibility(View.GONE);
		CommonUtils.animateMenuCollapse(addButton, subMenu, 10, 0);
		expanded = !expanded;
	}

}
