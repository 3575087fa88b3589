/*
 * Holds one gift entry that can move between Android components as a Parcel or be written with
 * Java serialization. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, because a Parcel carries no field names. CREATOR is what Android calls to
 * rebuild instances from that data.
 */
package com.ralmero.baselib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**礼物bean
 */
public class ZhiLiaoGiftBean implements Parcelable,Serializable {

    private String id;
    private String iconUrlReserve;
    private String iconUrl;
    private String name;
    private int propValue;
    private boolean selected;
    private int type;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlReserve() {
        return iconUrlReserve;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPropValue() {
        return propValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlReserve(String iconUrlReserve) {
        this.iconUrlReserve = iconUrlReserve;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropValue(int propValue) {
        this.propValue = propValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This explicit no-arg constructor is needed because declaring the Parcel constructor removes
     * the implicit one.
     */
    public ZhiLiaoGiftBean() {
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, iconUrl, iconUrlReserve, propValue, selected, type, which
        // differs from the field declaration order; the reading constructor follows this write
        // order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconUrlReserve);
        dest.writeInt(this.propValue);
        // The boolean is written as one byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    public ZhiLiaoGiftBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.iconUrlReserve = in.readString();
        this.propValue = in.readInt();
        this.selected = in.readByte() != 0;
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ZhiLiaoGiftBean> CREATOR = new Parcelable.Creator<ZhiLiaoGiftBean>() {
        @Override
        public ZhiLiaoGiftBean createFromParcel(Parcel source) {
            return new ZhiLiaoGiftBean(source);
        }

        @Override
        public ZhiLiaoGiftBean[] newArray(int size) {
            // Supplies a typed array of the given size, filled with nulls.
            return new ZhiLiaoGiftBean[size];
        }
    };
}
