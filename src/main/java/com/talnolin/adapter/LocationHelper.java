/*
 * Reads a last known location from the enabled providers and writes its coordinates and
 * reverse-geocoded address parts to the app's preferences. Nothing is written when no provider has
 * a fix. All values are written in one commit at the end, so they change together or not at all.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

/**
 * Stores the device's last known location in the preferences "MyLatitude", "MyLongitude",
 * "province", "city" and "district".
 */
public final class LocationHelper {
	private Context context;

	public LocationHelper(Context context) {
		this.context = context;
	}

	public final void startLocation() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			// Takes the first non-null fix in the order getProviders returns. Later providers are
			// still visited, but their results are ignored once one is found.
			for (String provider : manager.getProviders(true)) {
				if (location == null) {
					location = manager.getLastKnownLocation(provider);
				}
			}
			// With no fix at all, the stored values from an earlier run stay as they are.
			if (location == null) {
				return;
			}
			SharedPreferences.Editor editor = context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE).edit();
			// Coordinates are stored as strings, so readers must use getString and parse them.
			editor.putString("MyLatitude", String.valueOf(location.getLatitude()));
			editor.putString("MyLongitude", String.valueOf(location.getLongitude()));
			// Geocoder can block on network I/O and throw. The exception skips the commit below,
			// so even the coordinates put above are then lost.
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				editor.putString("province", addresses.get(0).getAdminArea());
				editor.putString("city", addresses.get(0).getLocality());
				editor.putString("district", addresses.get(0).getSubLocality());
			}
			// Reached only when geocoding did not throw. Address fields that the geocoder left
			// null are stored as null.
			editor.commit();
		} catch (Exception e) {
			Log.e("LocationHelper", e.toString());
		}
	}
}
