/*
 * Full-screen scanner that reads a device code from the camera or from a gallery image and binds
 * that device through the API. onCreate asks for permissions, and startCamera then creates a
 * lifecycle-bound camera controller. Once the controller is ready, configureCamera sets a 720p
 * analysis size, attaches qrCodeAnalyzer on the single-thread executor and starts the scan-line
 * animation. A decoded code reaches handleResult on the main thread. handleResult detaches the
 * analyzer, checks the code format and calls bindDevice; unless the bind succeeds and the screen
 * closes, the analyzer is reattached one second later. Gallery picks are decoded on the same
 * executor through qrCodeAnalyzer.decodeBitmap.
 */
package com.lanvavik.fog.biz.scan

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.TorchState
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import app.locale.RxBus
import app.locale.RxSchedulers
import com.lanvavik.fog.model.dto.DeviceInfoEntity
import com.lanvavik.fog.model.event.RxEvent
import com.lanvavik.fog.permission.requestWriteStorageAndCameraPermission
import com.lanvavik.fog2.R
import com.huawei.hms.ml.scan.HmsScan
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import engine.PickerEngine
import api.ApiClient
import api.ApiResponse
import observer.ApiObserver
import image.BitmapUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScannerActivity : AppCompatActivity() {

    @BindView(R.id.preview_view)
    lateinit var previewView: PreviewView

    @BindView(R.id.animation_view)
    lateinit var animationView: ImageView

    @BindView(R.id.tv_flash)
    lateinit var tvFlash: TextView

    @BindView(R.id.tv_photo)
    lateinit var tvPhoto: TextView

    /**
     * One thread serves both camera frame analysis and gallery decoding, so they never run at the
     * same time; it is shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Assigned in startCamera and then read by configureCamera, bindAnalyzer and the gallery
     * callback.
     */
    private lateinit var qrCodeAnalyzer: QrCodeAnalyzer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        ButterKnife.bind(this)

        // The camera starts only after the permissions are granted; on refusal a toast shows the
        // reason and the screen closes.
        requestWriteStorageAndCameraPermission {
            onSuccess { startCamera() }
            onFailure {
                Toast.makeText(
                    this@ScannerActivity,
                    getString(R.string.request_permission_failed_placeholder, it),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }

        // Runs whether or not the permissions are granted.
        setupSystemBars()
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }

    @OnClick(R.id.iv_close, R.id.tv_flash, R.id.tv_photo)
    fun onViewClickListener(v: View) {
        when (v.id) {
            R.id.iv_close -> finish()
            R.id.tv_flash -> {
                // 手电筒
                previewView.controller?.let { controller ->
                    val state = controller.torchState.value
                    // Turns the torch on when it is OFF; any other value, including null before
                    // the camera is bound, turns it off.
                    controller.enableTorch(state == TorchState.OFF)
                }
            }
            R.id.tv_photo -> {
                // Lets the user pick one image, which is delivered to ImagePickCallback.
                PictureSelector
                    .create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .setImageEngine(PickerEngine.getInstance())
                    .forResult(ImagePickCallback(this))
            }
        }
    }

    private fun setupSystemBars() {
        // Lets content draw behind the system bars, hides them, and shows them only briefly when
        // the user swipes.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = ViewCompat.getWindowInsetsController(window.decorView)
        controller?.let {
            it.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
            it.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun startCamera() {
        val cameraController = LifecycleCameraController(this)
        // The camera opens and closes along with this activity's lifecycle.
        cameraController.bindToLifecycle(this)
        // configureCamera waits until the controller is initialized and then runs on the main
        // thread.
        cameraController.initializationFuture.addListener(
            { configureCamera(cameraController, this) },
            ContextCompat.getMainExecutor(this)
        )

        previewView.controller = cameraController
        // The listener's task is queued on the main executor, so it runs after this assignment;
        // zoom suggestions from the analyzer become the controller's zoom ratio.
        qrCodeAnalyzer = QrCodeAnalyzer(this, ::handleResult) { zoom ->
            cameraController.setZoomRatio(zoom)
        }
    }

    /**
     * Undoes clearImageAnalysisAnalyzer from handleResult after 1000 ms, so scanning resumes after
     * each failed or finished attempt.
     */
    fun retryBindAnalyzer() {
        previewView.postDelayed({ bindAnalyzer(this) }, 1000)
    }

    /**
     * Called on the main thread from processScans, with non-empty content.
     */
    private fun handleResult(hmsScan: HmsScan) {
        val value = hmsScan.originalValue
        if (!TextUtils.isEmpty(value)) {
            // Stops frame analysis so no second code is handled while the toast is shown or the
            // bind request is pending.
            previewView.controller?.clearImageAnalysisAnalyzer()
            // Matches "GA", at least two more characters, a hyphen and 12 word characters; the end
            // is not anchored. For example, "GA01-0123456789ab" yields "0123456789ab".
            val prefixMatch = "^GA.{2,}-(\\w{12})".toRegex()
            if (prefixMatch.containsMatchIn(value!!)) {
                // 取得后面12个字符作为匹配id
                val chId = prefixMatch.find(value)?.groupValues?.lastOrNull() ?: ""
                val params = hashMapOf("chId" to chId)
                // ApiObserver is given the bind_ing text while the request runs.
                ApiClient.getInstance()
                    .getApi()
                    .bindDevice(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(
                        object : ApiObserver<ApiResponse<DeviceInfoEntity>>(
                            this,
                            getString(R.string.bind_ing)
                        ) {
                            override fun onNext(response: ApiResponse<DeviceInfoEntity>) {
                                Toast.makeText(
                                    this@ScannerActivity,
                                    R.string.spoon_bind_success,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Notifies subscribers of RxBus that the device list has changed,
                                // then closes the scanner.
                                RxBus.getInstance().post(RxEvent.DeviceChange())
                                hideLoading()
                                finish()
                            }

                            // Both completion and error resume scanning after the delay.
                            override fun onComplete() {
                                super.onComplete()
                                retryBindAnalyzer()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                retryBindAnalyzer()
                            }
                        })
            } else {
                // A code was read but does not have the device-code format.
                Toast.makeText(this, R.string.scan_failure_invalid, Toast.LENGTH_SHORT).show()
                retryBindAnalyzer()
            }
        } else {
            Toast.makeText(this, R.string.scan_failure, Toast.LENGTH_SHORT).show()
            retryBindAnalyzer()
        }
    }

    private fun bindAnalyzer(activity: ScannerActivity) {
        // Does nothing if the preview has no controller.
        activity.previewView.controller?.setImageAnalysisAnalyzer(executor, qrCodeAnalyzer)
    }

    private fun configureCamera(
        cameraController: LifecycleCameraController,
        activity: ScannerActivity
    ) {
        // 图片分辨率：720P
        val imageAnalysisResolution = Size(1280, 720)
        // 图片拍摄分辨率要求
        val imageAnalysisResolutionSelector = CameraController.OutputSize(
            imageAnalysisResolution
        )

        cameraController.setImageAnalysisTargetSize(imageAnalysisResolutionSelector)

        // 开启图像分析方法
        cameraController.setImageAnalysisAnalyzer(executor, qrCodeAnalyzer)

        // Shows the scan line; ScannerAnimator registers itself on the lifecycle, so no reference
        // to it is kept here.
        activity.animationView.visibility = View.VISIBLE
        ScannerAnimator(activity.lifecycle, activity.animationView)
    }

    /**
     * Handles the picker result; it holds the activity in order to reach its executor,
     * contentResolver and qrCodeAnalyzer.
     */
    private class ImagePickCallback(
        private val activity: ScannerActivity
    ) : OnResultCallbackListener<LocalMedia> {
        /**
         * Only the first image is used, and it is decoded off the main thread on the shared
         * executor; a null or empty list does nothing.
         */
        override fun onResult(images: ArrayList<LocalMedia>?) {
            images?.firstOrNull()?.let { image ->
                activity.executor.execute {
                    decodeSelectedImage(this, image, activity)
                }
            }
        }

        /**
         * Cancelling the picker leaves camera scanning as it was.
         */
        override fun onCancel() {
        }

        private fun decodeSelectedImage(
            callback: ImagePickCallback,
            firstImage: LocalMedia,
            activity: ScannerActivity
        ) {
            try {
                // Builds the image's content URI from its MediaStore id.
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    firstImage.id
                )
                val inputStream = activity.contentResolver.openInputStream(contentUri)
                // Reads the whole file into memory, with use closing the stream, and passes the
                // bytes with 800 and 800 to decodeSampledBitmap; a null bitmap ends the attempt
                // without a message.
                val bitmap = BitmapUtils.decodeSampledBitmap(inputStream!!.use { it.readBytes() }, 800, 800)
                bitmap?.let { image ->
                    activity.qrCodeAnalyzer.decodeBitmap(image) { hasCode ->
                        if (!hasCode) {
                            // Runs on the main thread, because decodeBitmap posts its result
                            // there; a found code goes to handleResult through onSuccess instead.
                            callback.showScanFailure(activity)
                        }
                    }
                }
            } catch (ignored: Throwable) {
                // Any failure, such as a null stream or a read error, is shown from the UI thread,
                // since this code runs on the executor.
                activity.runOnUiThread { callback.showScanFailure(activity) }
            }
        }

        private fun showScanFailure(activity: ScannerActivity) {
            Toast.makeText(activity, R.string.scan_failure, Toast.LENGTH_SHORT).show()
        }
    }
}
