/*
 * Describes one device, with its binding state, owner, model and timestamps, and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in one fixed order.
 */
package com.lanvavik.fog.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {


    /**
     * These are the named values for bindStatus: 0 not bound, 1 bound, 2 unbound after binding.
     */
    public final static int BIND_STATUS_NOBIND = 0;//未绑定
    public final static int BIND_STATUS_BOUND = 1;//已绑定
    public final static int BIND_STATUS_UNBIND = 2;//已解绑

    public int id;
    public String chId;
    public String model;
    /**
     * Boxed so the owner can be null. For that reason it is parcelled with writeValue.
     */
    public Integer userId;
    public int bindStatus;
    public long unboundAt;
    public int category;
    public String name;
    public String coverUrl;
    public long latestDataAt;
    public String bluetoothMAC;


    /**
     * Compares model with "GA10" exactly, case-sensitively. A null model throws
     * NullPointerException.
     */
    public boolean isGA10() {
        if(model.equals("GA10")){
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.chId);
        dest.writeString(this.model);
        dest.writeValue(this.userId);
        dest.writeInt(this.bindStatus);
        dest.writeLong(this.unboundAt);
        dest.writeInt(this.category);
        dest.writeString(this.name);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.latestDataAt);
        dest.writeString(this.bluetoothMAC);
    }

    public Device() {
    }

    protected Device(Parcel in) {
        this.id = in.readInt();
        this.chId = in.readString();
        this.model = in.readString();
        // readValue with Integer's class loader restores either the boxed value or the null that
        // writeValue wrote.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bindStatus = in.readInt();
        this.unboundAt = in.readLong();
        this.category = in.readInt();
        this.name = in.readString();
        this.coverUrl = in.readString();
        this.latestDataAt = in.readLong();
        this.bluetoothMAC = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
