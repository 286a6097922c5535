/*
 * Parcelable creator that rebuilds SavedState objects from a parcel and allocates typed SavedState
 * arrays.
 */
package com.talnolin.ImageViewGif;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new SavedState(parcel, (byte)0);
  }
  
  public final Object[] newArray(int size)
  {
    return new SavedState[size];
  }
}
