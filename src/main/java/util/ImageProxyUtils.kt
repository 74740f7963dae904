package util

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy

object ImageProxyUtils {

    /** The frame as an ARGB bitmap (CameraX's conversion), or null when its format cannot be converted. */
    fun toBitmap(imageProxy: ImageProxy): Bitmap? =
        try {
            imageProxy.toBitmap()
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: UnsupportedOperationException) {
            null
        }
}
