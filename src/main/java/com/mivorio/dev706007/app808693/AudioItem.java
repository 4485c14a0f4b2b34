/*
 * A Parcelable that carries no data: nothing is written to the parcel, and each read builds a new,
 * empty instance.
 */
package com.mivorio.dev706007.app808693;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {


    private AudioItem() {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
