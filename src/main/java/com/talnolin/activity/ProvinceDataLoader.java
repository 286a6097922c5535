package com.talnolin.activity;

import android.content.res.Resources;

import com.talnolin.R;

import java.util.ArrayList;

/**
 * The local province and city data and the other option lists of the user info form, from the
 * string arrays: each province_city item is "province:city,city,...".
 */
final class ProvinceDataLoader {

	String[] provinceNames;
	String[] astroNames;
	String[] vocationNames;
	String[] profitNames;
	String[] degreeNames;
	private String[] provinceCities;

	ProvinceDataLoader(SettingsEditUserInfo info) {
		Resources res = info.getResources();
		provinceCities = res.getStringArray(R.array.province_city);
		astroNames = res.getStringArray(R.array.astro);
		vocationNames = res.getStringArray(R.array.vocation);
		profitNames = res.getStringArray(R.array.profit);
		degreeNames = res.getStringArray(R.array.degree);
		// Same length as the source array, but every entry stays null until loadProvinceList runs.
		provinceNames = new String[provinceCities.length];
	}

	// index i holds the cities of province i
	final ArrayList<String[]> loadProvinceList() {
		ArrayList<String[]> cityLists = new ArrayList<String[]>();
		for (int i = 0; i < provinceCities.length; i++) {
			// Each item needs a colon with text after it. For example, "A:B,C" gives the name "A"
			// and the cities {"B","C"}, while "A" or "A:" throws on parts[1].
			String[] parts = provinceCities[i].split(":");
			// Fills provinceNames as a side effect, so both lists share one index.
			provinceNames[i] = parts[0];
			cityLists.add(parts[1].split(","));
		}
		return cityLists;
	}
}
