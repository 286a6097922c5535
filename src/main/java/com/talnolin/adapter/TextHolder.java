/*
 * Holds the title, subtitle and action button of one LuckLogAdapter row; the adapter argument is
 * not kept.
 */
package com.talnolin.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class TextHolder {
	public TextHolder(LuckLogAdapter adapter){
		
	}
	TextView titleView, subtitleView;
	Button actionButton;
}
