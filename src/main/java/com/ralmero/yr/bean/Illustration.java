/*
 * One picture of a dynamic post that the preview widget can show. It implements IThumbViewInfo,
 * which, as the @Override marks show, declares getBounds, getUrl and the Parcelable methods. A
 * Parcel round trip goes through writeToParcel and the Parcel constructor, reached via CREATOR,
 * and the two must keep the same field order. getUrl hands the widget the source URL, while the
 * thumbnail and cover URLs are read only through their own getters.
 */
package com.ralmero.yr.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralmero.yr.widget.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;

public class Illustration implements IThumbViewInfo, Serializable {
    /**
     * Public no-argument constructor for code that builds an instance and then fills it through
     * setters.
     */
    public Illustration() {
    }

    private long id;
    private long dynamicId;
    private String sourceUrl;
    private String thumUrl;
    private String coverUrl;
    private int height;
    private int width;

    /**
     * On-screen bounds of the thumbnail, set through setBounds and read by getBounds; null until
     * set.
     */
    private Rect mBounds;

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    @Override
    public String getUrl() {
        return sourceUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.dynamicId);
        // coverUrl is written before thumUrl, and the constructor reads them in that same order;
        // since both are strings, swapping one side would exchange them silently.
        dest.writeString(this.sourceUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.thumUrl);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeParcelable(this.mBounds, flags);
    }

    public Illustration(Parcel in) {
        this.id = in.readLong();
        this.dynamicId = in.readLong();
        this.sourceUrl = in.readString();
        this.coverUrl = in.readString();
        this.thumUrl = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        // Uses Rect's class loader so the Rect written by writeParcelable can be recreated.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<Illustration> CREATOR = new Parcelable.Creator<Illustration>() {
        @Override
        public Illustration createFromParcel(Parcel source) {
            return new Illustration(source);
        }

        @Override
        public Illustration[] newArray(int size) {
            return new Illustration[size];
        }
    };
}
