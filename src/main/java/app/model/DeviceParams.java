/*
 * A Parcelable bundle of device settings, made up of int, boolean, String and int-array fields
 * that can only be read through getters. No setters are shown, so a new instance keeps its
 * defaults and an unparcelled one takes every value from the Parcel constructor. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order and with the same types.
 * CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceParams implements Parcelable {
    /**
     * This field is returned by getChannel, not by getMode.
     */
    private int mode;
    private boolean enabled;
    /**
     * This field is the one that getMode returns.
     */
    private int mode0;
    private int priority;
    private String label;
    private int timeout;
    private int retryCount;
    private String name;
    private int brightness;
    private int maxRssi;
    private int batteryLevel;
    private int port;
    private int stopDelay;
    private int level;
    private int minRssi;
    private String tag;
    private int pairingMode;
    private boolean autoConnect;
    private String address;
    private int maxRetries;
    private int retryDelay;
    private int scanInterval;
    private int mtu;
    private int counterA;
    private int counterC;
    private int offset;
    private int startDelay;
    private int gain;
    private int speed;
    private int interval;
    private int threshold;
    private boolean locked;
    private int filterMode;
    private int scanWindow;
    private int pulseWidth;
    private int volume;
    private int firmwareVersion;
    private int cycleCount;
    private boolean autoReconnect;
    private int sampleRate;
    private int windowSize;
    private boolean sound;
    private boolean light;
    /**
     * The array fields can be null. Parcel writes a null array as a marker, and createIntArray
     * turns that marker back into null.
     */
    private int[] filters;
    private int[] samples;
    private boolean vibrate;
    private int[] history;
    private int counterB;
    private int[] weights;

    public DeviceParams() {
        // This sets enabled to the same value Java already gives the field by default.
        enabled = false;
    }
    public int getCounterA() {
        return counterA;
    }

    public int getCounterC() {
        return counterC;
    }

    /**
     * The stored array is returned itself, not a copy, so the caller's changes to it alter this
     * object.
     */
    public int[] getSamples() {
        return samples;
    }

    public int getOffset() {
        return offset;
    }

    public int getThresholdValue() {
        return threshold;
    }

    public int[] getFilters() {
        return filters;
    }

    public int getScanInterval() {
        return scanInterval;
    }

    public int getScanWindow() {
        return scanWindow;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns mode0. The mode field is exposed only through getChannel.
     */
    public int getMode() {
        return mode0;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxRssi() {
        return maxRssi;
    }

    public int getInterval() {
        return interval;
    }

    public String getLabel() {
        return label;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMinRssi() {
        return minRssi;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public int getSpeed() {
        return speed;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getTag() {
        return tag;
    }

    public int getVolume() {
        return volume;
    }

    public int getPairingMode() {
        return pairingMode;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    /**
     * Returns the mode field, not mode0.
     */
    public int getChannel() {
        return mode;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getCycleCount() {
        return cycleCount;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public String getAddress() {
        return address;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isLight() {
        return light;
    }

    public int getMtu() {
        return mtu;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public boolean isSound() {
        return sound;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public int[] getWeights() {
        return weights;
    }

    public int getGainValue() {
        return gain;
    }

    public int getPulseWidth() {
        return pulseWidth;
    }

    public int[] getHistory() {
        return history;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getStopDelay() {
        return stopDelay;
    }

    public int getCounterB() {
        return counterB;
    }

    public int getWindowSize() {
        return windowSize;
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes run in a fixed order that the Parcel constructor repeats read for read. A new
        // field must be appended at the same position in both methods, or every later field is
        // read with a shifted value.
        dest.writeInt(this.mode);
        dest.writeInt(this.mode0);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.light ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
        dest.writeInt(this.interval);
        // writeString accepts null, and readString gives the null back.
        dest.writeString(this.label);
        dest.writeInt(this.timeout);
        dest.writeInt(this.retryCount);
        dest.writeInt(this.minRssi);
        dest.writeInt(this.maxRssi);
        dest.writeByte(this.autoConnect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoReconnect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
        dest.writeString(this.name);
        dest.writeInt(this.brightness);
        dest.writeInt(this.volume);
        dest.writeInt(this.speed);
        dest.writeString(this.tag);
        dest.writeInt(this.port);
        dest.writeInt(this.pairingMode);
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.firmwareVersion);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cycleCount);
        dest.writeInt(this.pulseWidth);
        dest.writeInt(this.offset);
        // Each int array is written with a length prefix and then its elements, so its size can
        // vary between instances.
        dest.writeIntArray(this.samples);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.gain);
        dest.writeInt(this.threshold);
        dest.writeIntArray(this.weights);
        dest.writeInt(this.startDelay);
        dest.writeInt(this.stopDelay);
        dest.writeInt(this.windowSize);
        dest.writeString(this.address);
        dest.writeInt(this.retryDelay);
        dest.writeInt(this.maxRetries);
        dest.writeInt(this.mtu);
        dest.writeInt(this.scanWindow);
        dest.writeInt(this.scanInterval);
        dest.writeIntArray(this.filters);
        dest.writeInt(this.filterMode);
        dest.writeIntArray(this.history);
        dest.writeInt(this.counterA);
        dest.writeInt(this.counterB);
        // counterC is the last value in the stream. Any new field must come after it in both
        // methods, or earlier parcels and readers fall out of step.
        dest.writeInt(this.counterC);
    }

    public int getFilterMode() {
        return filterMode;
    }

    protected DeviceParams(Parcel in) {
        // The readByte below overwrites this assignment straight away.
        this.enabled = false;
        // Reads mirror writeToParcel step by step: mode first, then mode0, then the four booleans
        // as bytes. Swapping two lines with the same type would go unnoticed but would mix up
        // their values.
        this.mode = in.readInt();
        this.mode0 = in.readInt();
        this.enabled = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.sound = in.readByte() != 0;
        this.light = in.readByte() != 0;
        this.level = in.readInt();
        this.interval = in.readInt();
        this.label = in.readString();
        this.timeout = in.readInt();
        this.retryCount = in.readInt();
        this.minRssi = in.readInt();
        this.maxRssi = in.readInt();
        this.autoConnect = in.readByte() != 0;
        this.autoReconnect = in.readByte() != 0;
        this.priority = in.readInt();
        this.name = in.readString();
        this.brightness = in.readInt();
        this.volume = in.readInt();
        this.speed = in.readInt();
        this.tag = in.readString();
        this.port = in.readInt();
        this.pairingMode = in.readInt();
        this.batteryLevel = in.readInt();
        this.firmwareVersion = in.readInt();
        this.locked = in.readByte() != 0;
        this.cycleCount = in.readInt();
        this.pulseWidth = in.readInt();
        this.offset = in.readInt();
        // createIntArray gives a new array, or null when null was written.
        this.samples = in.createIntArray();
        this.sampleRate = in.readInt();
        this.gain = in.readInt();
        this.threshold = in.readInt();
        this.weights = in.createIntArray();
        this.startDelay = in.readInt();
        this.stopDelay = in.readInt();
        this.windowSize = in.readInt();
        this.address = in.readString();
        this.retryDelay = in.readInt();
        this.maxRetries = in.readInt();
        this.mtu = in.readInt();
        this.scanWindow = in.readInt();
        this.scanInterval = in.readInt();
        this.filters = in.createIntArray();
        this.filterMode = in.readInt();
        this.history = in.createIntArray();
        this.counterA = in.readInt();
        this.counterB = in.readInt();
        this.counterC = in.readInt();
    }

    /**
     * Android looks for a public static field named CREATOR to unparcel this type.
     */
    public static final Creator<DeviceParams> CREATOR = new Creator<DeviceParams>() {
        @Override
        public DeviceParams createFromParcel(Parcel source) {
            return new DeviceParams(source);
        }

        @Override
        public DeviceParams[] newArray(int size) {
            // The new array holds only null slots, which the caller fills.
            return new DeviceParams[size];
        }
    };
}
