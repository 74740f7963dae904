/*
 * Holds the node states that PacketDecoder reads from payload bytes 0 to 3 of a reply, each as an
 * unsigned value from 0 to 255.
 */
package packet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which nodes of the wearable are on (0x01) for its mode (0x01 A/B, 0x03 C).
 */
public class NodeStatus implements Parcelable {
    public int mode;
    public int waist;
    public int left;
    public int right;

    public NodeStatus() {
    }

    /**
     * Reads mode, waist, left, right, the order writeToParcel writes; both must change together or
     * the fields come back swapped.
     */
    protected NodeStatus(Parcel in) {
        mode = in.readInt();
        waist = in.readInt();
        left = in.readInt();
        right = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(waist);
        dest.writeInt(left);
        dest.writeInt(right);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NodeStatus> CREATOR = new Creator<NodeStatus>() {
        @Override
        public NodeStatus createFromParcel(Parcel in) {
            return new NodeStatus(in);
        }

        @Override
        public NodeStatus[] newArray(int size) {
            return new NodeStatus[size];
        }
    };
}
