/*
 * Holds one picked image's file path, content URI, display name, timestamp and list position, and
 * carries it across Android components as a Parcelable. Two images are equal when their paths
 * match, ignoring case.
 */
package com.zenravio.navku.multiImageSelector.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public String path;
    public Uri imgurl;
    public String name;
    public long time;
    public int position;
    public Image() {

    }

    public Image(String path, String name, long time, Uri imgurl) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.imgurl = imgurl;
    }

    @Override
    public boolean equals(Object o) {
        // A non-Image argument throws ClassCastException here. It is caught, and the check falls
        // back to Object identity.
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below: URI, name,
        // path, position, time. Changing one side alone scrambles the fields.
        dest.writeParcelable(this.imgurl, flags);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.position);
        dest.writeLong(this.time);
    }

    protected Image(Parcel in) {
        this.imgurl = in.readParcelable(Uri.class.getClassLoader());
        this.name = in.readString();
        this.path = in.readString();
        this.position = in.readInt();
        this.time = in.readLong();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
