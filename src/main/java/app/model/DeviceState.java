/*
 * A Parcelable snapshot of a device's status: readings such as battery, signal, temperature and
 * heart rate, identity strings, and several boolean flags. Apart from charging, which has a
 * setter, every value comes from the Parcel constructor or keeps its default. The paired flag is
 * written to and read from the parcel but has no getter. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR connects them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceState implements Parcelable {
    private int batteryPercent;
    private int uptime;
    private int signal;
    private int temperature;
    private boolean paired;
    private int steps;
    private boolean connected;
    private int lastSeen;
    private String deviceName;
    private String serialNumber;
    private int errorCode;
    private int heartRate;
    private boolean charging;
    private int humidity;
    private boolean ready;
    private int pressure;
    private int txPower;
    private int lastEventCode;
    private int rxPower;
    private int version;

    public int getErrorCode() {
        return errorCode;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isConnected() {
        return connected;
    }
    /**
     * charging is the only field that can change after construction.
     */
    public void setCharging(boolean charging){
        this.charging = charging;
    }
    public int getHeartRate() {
        return heartRate;
    }

    public int getUptime() {
        return uptime;
    }

    public int getVersion() {
        return version;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getSteps() {
        return steps;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getLastEventCode() {
        return lastEventCode;
    }

    public int getPressure() {
        return pressure;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getRxPower() {
        return rxPower;
    }

    public int getTxPower() {
        return txPower;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getSignal() {
        return signal;
    }

    public int getLastSeen() {
        return lastSeen;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor repeats. Booleans
        // are stored as bytes, 1 or 0. A change in one method without the same change in the other
        // shifts every later field.
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.signal);
        dest.writeInt(this.version);
        dest.writeString(this.deviceName);
        dest.writeInt(this.batteryPercent);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.lastSeen);
        dest.writeInt(this.uptime);
        dest.writeInt(this.temperature);
        dest.writeInt(this.humidity);
        dest.writeByte(this.paired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pressure);
        dest.writeInt(this.steps);
        dest.writeByte(this.charging ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartRate);
        // The serial number can be null, and readString brings the null back.
        dest.writeString(this.serialNumber);
        dest.writeInt(this.txPower);
        dest.writeInt(this.rxPower);
        dest.writeInt(this.lastEventCode);
        dest.writeByte(this.ready ? (byte) 1 : (byte) 0);
    }


    /**
     * Android looks up this static CREATOR field to unparcel the type.
     */
    public static final Creator<DeviceState> CREATOR = new Creator<DeviceState>() {
        @Override
        public DeviceState createFromParcel(Parcel source) {
            return new DeviceState(source);
        }

        @Override
        public DeviceState[] newArray(int size) {
            // The new array holds only null slots.
            return new DeviceState[size];
        }
    };

    /**
     * All fields keep their Java defaults of 0, false and null. LazyModels returns such an
     * instance when it holds no state.
     */
    public DeviceState() {

    }

    /**
     * Reads follow the write order exactly, starting with the connected byte and ending with the
     * ready byte.
     */
    protected DeviceState(Parcel in) {
        this.connected = in.readByte() != 0;
        this.signal = in.readInt();
        this.version = in.readInt();
        this.deviceName = in.readString();
        this.batteryPercent = in.readInt();
        this.errorCode = in.readInt();
        this.lastSeen = in.readInt();
        this.uptime = in.readInt();
        this.temperature = in.readInt();
        this.humidity = in.readInt();
        this.paired = in.readByte() != 0;
        this.pressure = in.readInt();
        this.steps = in.readInt();
        this.charging = in.readByte() != 0;
        this.heartRate = in.readInt();
        this.serialNumber = in.readString();
        this.txPower = in.readInt();
        this.rxPower = in.readInt();
        this.lastEventCode = in.readInt();
        this.ready = in.readByte() != 0;
    }


}
