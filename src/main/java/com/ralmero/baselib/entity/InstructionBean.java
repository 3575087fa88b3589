/*
 * Holds one selectable entry with a name, an id, an amount, two icon URLs and a selected flag, and
 * can travel both as a Java Serializable and as an Android Parcelable. The Parcel constructor and
 * writeToParcel must handle the six fields in the same order and with the same types. CREATOR,
 * which Android looks up by name, uses that constructor to rebuild instances.
 */
package com.ralmero.baselib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InstructionBean implements Serializable,Parcelable {
    private String name;
    private String id;
    private int amount;
    private String iconUrl;
    private String iconUrlReserve;
    private boolean selected;

    public InstructionBean() {
    }

    public InstructionBean(Parcel in) {
        name = in.readString();
        id = in.readString();
        amount = in.readInt();
        iconUrl = in.readString();
        iconUrlReserve = in.readString();
        // The flag travels as a byte: any nonzero byte reads back as true, which matches the 1 or
        // 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    public static final Creator<InstructionBean> CREATOR = new Creator<InstructionBean>() {
        @Override
        public InstructionBean createFromParcel(Parcel in) {
            return new InstructionBean(in);
        }

        @Override
        public InstructionBean[] newArray(int size) {
            return new InstructionBean[size];
        }
    };

    public int getAmount() {
        return this.amount;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getIconUrlReserve() {
        return this.iconUrlReserve;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: name, id, amount, iconUrl,
        // iconUrlReserve, then selected. Any mismatch misreads every field that follows it.
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(amount);
        dest.writeString(iconUrl);
        dest.writeString(iconUrlReserve);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
