/*
 * Describes one prop item with a selection flag, and can be passed around both as a Serializable
 * and as an Android Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so the two must change together. CREATOR is
 * the hook through which Android rebuilds single instances and arrays from a Parcel.
 */
package com.ralmero.baselib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyPackBean implements Serializable,Parcelable {
    /**
     * 道具ID
     */
    private long propId;
    /**
     * 道具数量
     */
    private int count;
    /**
     * 道具名称
     */
    private String name;
    /**
     * 道具的Icon
     */
    private String iconUrl;
    /**
     * 备用icon
     */
    private String iconUrlReserve;
    /**
     * 描述内容
     */
    private String content;
    /**
     * 道具类型
     */
    private int type;

    /**
     * 是否选中
     */
    private boolean selected;

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlReserve() {
        return iconUrlReserve;
    }

    public String getName() {
        return name;
    }

    public long getPropId() {
        return propId;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlReserve(String iconUrlReserve) {
        this.iconUrlReserve = iconUrlReserve;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropId(long propId) {
        this.propId = propId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This is the only declared constructor, so the class has no no-argument constructor. It reads
     * a long, an int, four Strings, an int, then a byte, and any byte other than 0 becomes true.
     */
    public MyPackBean(Parcel in) {
        propId = in.readLong();
        count = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        iconUrlReserve = in.readString();
        content = in.readString();
        type = in.readInt();
        selected = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray only allocates an array of
     * the given size whose elements are all null.
     */
    public static final Creator<MyPackBean> CREATOR = new Creator<MyPackBean>() {
        @Override
        public MyPackBean createFromParcel(Parcel in) {
            return new MyPackBean(in);
        }

        @Override
        public MyPackBean[] newArray(int size) {
            return new MyPackBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the constructor at the same position. A
        // mismatch shifts every later read, for example reading count's int as part of name. The
        // flags argument is not used.
        dest.writeLong(propId);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(iconUrlReserve);
        dest.writeString(content);
        dest.writeInt(type);
        // The boolean goes out as one byte, 1 or 0, which the constructor turns back with != 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
