package com.talnolin.ImageViewGif;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a GifImageView: the image bytes it shows, so it shows them again when restored.
 */
public final class SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	byte[] bytes;

	SavedState(Parcelable superState) {
		super(superState);
	}

	/**
	 * The byte argument only distinguishes this constructor. Fields are read in the same order
	 * that writeToParcel writes them.
	 */
	SavedState(Parcel in, byte unused) {
		super(in);
		bytes = in.createByteArray();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Written after the superclass state, matching the read order; a null array comes back as
		// null.
		out.writeByteArray(bytes);
	}
}
