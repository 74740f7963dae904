/*
 * Decodes QR and Data Matrix codes from camera frames or from a supplied bitmap, and reports the
 * outcome on the main thread. analyze turns a frame into a bitmap and hands it to decodeBitmap,
 * which runs the decoder on the calling thread and posts the results to processScans. processScans
 * looks only at the first result: found content goes to onSuccess, and empty content with a zoom
 * suggestion goes to onZoomValueChange. The lastZoomTime field spaces those zoom requests apart.
 */
package com.lanvavik.fog.biz.scan

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import util.ImageProxyUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase

class QrCodeAnalyzer(
    private val context: Context,
    private val onSuccess: (HmsScan) -> Unit,
    private val onZoomValueChange: (Float) -> Unit
) : ImageAnalysis.Analyzer {
    /**
     * Restricts decoding to QR and Data Matrix; photo mode is off because the input is a stream of
     * camera frames.
     */
    private val analyzerOptions = HmsScanAnalyzerOptions.Creator()
        .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
        .setPhotoMode(false)
        .create()

    /**
     * Wall-clock time of the last zoom request; starting at 0 lets the first request through.
     */
    private var lastZoomTime = 0L

    /**
     * The frame is closed either by the callback, after the main thread has processed the result,
     * or at once when bitmap conversion returns null.
     */
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image ?: return
        ImageProxyUtils.toBitmap(imageProxy)?.let { bitmap ->
            decodeBitmap(bitmap) { imageProxy.close() }
        } ?: imageProxy.close()
    }

    /**
     * The callback gets true only when content was found, and it runs on the main thread.
     */
    fun decodeBitmap(bitmap: Bitmap, callback: ((Boolean) -> Unit)?) {
        val hmsScans = ScanUtil.decodeWithBitmap(context, bitmap, analyzerOptions)
        ContextCompat.getMainExecutor(context).execute { processScans(hmsScans, callback) }
    }

    private fun processScans(hmsScans: Array<HmsScan>, callback: ((Boolean) -> Unit)?) {
        val hmsScan = hmsScans.firstOrNull()
        if (hmsScan == null) {
            callback?.invoke(false)
            return
        }

        val content = hmsScan.originalValue
        if (content.isNullOrEmpty()) {
            val zoomValue = hmsScan.zoomValue
            // A zoomValue of exactly 1.0 carries no zoom suggestion; any other value is passed to
            // the caller as the new zoom ratio.
            if (1.0.compareTo(zoomValue) != 0) {
                // 解析不成功，自动调整焦距
                val duration = System.currentTimeMillis() - lastZoomTime
                // Throttle: with the last zoom at 10,000 ms and this frame at 12,500 ms, 2,500 is
                // not over 3000, so the request is skipped.
                if (duration > 3000L) {
                    onZoomValueChange(hmsScans[0].zoomValue.toFloat())
                    lastZoomTime = System.currentTimeMillis()
                }
            }
            callback?.invoke(false)
        } else {
            onSuccess(hmsScan)
            callback?.invoke(true)
        }
    }
}
