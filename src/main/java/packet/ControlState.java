/*
 * Holds the four settings that PacketDecoder reads from payload bytes 0 to 3 of a reply. As a
 * Parcelable it is written and read field by field.
 */
package packet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wearable's settings: left = laser level, right = frequency, waist = volume, mode = 1 laser,
 * 2 voice, 3 both.
 */
public class ControlState implements Parcelable {
    public int left;
    public int right;
    public int waist;
    public byte mode;

    public ControlState() {
    }

    /**
     * Must read in the order writeToParcel writes: left, right, waist, mode. Changing one side
     * alone shifts every later field.
     */
    protected ControlState(Parcel in) {
        left = in.readInt();
        right = in.readInt();
        waist = in.readInt();
        mode = in.readByte();
    }

    /**
     * True when any of the four fields differs; other must not be null.
     */
    public boolean differsFrom(ControlState other) {
        return left != other.left || right != other.right || waist != other.waist || mode != other.mode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(right);
        dest.writeInt(waist);
        dest.writeByte(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ControlState> CREATOR = new Creator<ControlState>() {
        @Override
        public ControlState createFromParcel(Parcel in) {
            return new ControlState(in);
        }

        @Override
        public ControlState[] newArray(int size) {
            return new ControlState[size];
        }
    };
}
