/*
 * Checks that QrCodeAnalyzer decodes still pictures. PNG bytes of a drawn QR code, or of a blank
 * image, are sampled back to bitmaps through BitmapUtils and fed to decodeBitmap. The found-code
 * callback and the per-picture reports are then collected and compared.
 */
package com.lanvavik.fog.biz.scan

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import image.BitmapUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeAnalyzerTest {

    /**
     * Paints a 400 x 400 white bitmap, sets a black pixel for each set module of the encoded
     * matrix and returns the result as PNG; a null text gives a blank white picture, the case with
     * no code.
     */
    private fun pngOf(text: String?): ByteArray {
        val size = 400
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (y in 0 until size) for (x in 0 until size) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    /** A picked photo: its bytes are sampled to a bitmap and decoded; a code is handed on, a blank photo reports none. */
    @Test
    fun decodesThePickedPhoto() {
        val found = mutableListOf<String>()
        val reports = mutableListOf<Boolean>()
        val analyzer = QrCodeAnalyzer(RuntimeEnvironment.getApplication(), { found += it.originalValue }, {})

        analyzer.decodeBitmap(BitmapUtils.decodeSampledBitmap(pngOf("GA01-0123456789AB"), 800, 800)!!) { reports += it }
        analyzer.decodeBitmap(BitmapUtils.decodeSampledBitmap(pngOf(null), 800, 800)!!) { reports += it }
        // Results are checked only after the main looper has run whatever the decoding posted to
        // it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("GA01-0123456789AB"), found)
        assertEquals(listOf(true, false), reports)
    }
}
