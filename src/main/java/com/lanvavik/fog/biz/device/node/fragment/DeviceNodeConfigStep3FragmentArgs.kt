/*
 * Carries the body mode and the int array of missing nodes that step 3 of node configuration
 * receives, and rebuilds them from a navigation Bundle. fromBundle is the way in: it requires both
 * "bodyMode" and "lackNodes" to be present and non-null and throws IllegalArgumentException
 * otherwise, so the sender must put both keys in the Bundle. Equality, hashing and text output
 * treat the array by content, so two instances built from equal arrays compare equal.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import com.lanvavik.fog.biz.device.node.BodyMode
import java.io.Serializable

class DeviceNodeConfigStep3FragmentArgs(
        val bodyMode: BodyMode,
        val lackNodes: IntArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DeviceNodeConfigStep3FragmentArgs

        if (bodyMode != other.bodyMode) return false
        // IntArray with != would compare references, so contentEquals is used; an array [1,2] and
        // a separate [1,2] count as equal.
        if (!lackNodes.contentEquals(other.lackNodes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bodyMode.hashCode()
        result = 31 * result + lackNodes.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceNodeConfigStep3FragmentArgs(bodyMode=$bodyMode, lackNodes=${lackNodes.contentToString()})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceNodeConfigStep3FragmentArgs {
            // Set before reading so a Parcelable BodyMode can be unmarshalled with this app's
            // class loader.
            bundle.classLoader = DeviceNodeConfigStep3FragmentArgs::class.java.classLoader
            val __bodyMode : BodyMode?
            if (bundle.containsKey("bodyMode")) {
                // Runtime guard; an enum passes because every enum is Serializable.
                if (!Parcelable::class.java.isAssignableFrom(BodyMode::class.java) &&
                        !Serializable::class.java.isAssignableFrom(BodyMode::class.java)) {
                    throw UnsupportedOperationException(BodyMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                __bodyMode = bundle.get("bodyMode") as BodyMode?
                if (__bodyMode == null) {
                    throw IllegalArgumentException("Argument \"bodyMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bodyMode\" is missing and does not have an android:defaultValue")
            }
            val __lackNodes : IntArray?
            if (bundle.containsKey("lackNodes")) {
                __lackNodes = bundle.getIntArray("lackNodes")
                if (__lackNodes == null) {
                    throw IllegalArgumentException("Argument \"lackNodes\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lackNodes\" is missing and does not have an android:defaultValue")
            }
            return DeviceNodeConfigStep3FragmentArgs(__bodyMode, __lackNodes)
        }
    }
}
