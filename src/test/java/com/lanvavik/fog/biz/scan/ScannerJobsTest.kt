/*
 * Runs the QR scanner through its jobs under Robolectric with native graphics. A test signs a new
 * account in through a login call, opens ScannerActivity and waits until the camera controller's
 * shadow holds an analyzer. It then feeds a code either as a gallery photo through the picture
 * picker or as a camera frame delivered straight to that analyzer. Background decoding and network
 * work are awaited by waitFor, which polls in real time while moving the main looper's clock. Each
 * test uses its own phone number and media id, so accounts and gallery entries made by one test do
 * not meet another's.
 */
package com.lanvavik.fog.biz.scan

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import android.provider.MediaStore
import android.content.ContentUris
import android.view.View
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.TorchState
import androidx.camera.core.impl.TagBundle
import api.ApiClient
import app.locale.DigestUtils
import app.locale.PreferenceHelper
import app.locale.RxBus
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.model.event.RxEvent
import com.lanvavik.fog2.R
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import launch.Launch
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import standin.Camera
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration

/** The scanner's jobs against the backend stand-in, with the camera stand-in behind CameraX's controller. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Camera.Controller::class, Camera.YuvConverter::class])
class ScannerJobsTest {

    companion object {
        /**
         * Shared by all tests of the class, so each pick moves the system clock further than the
         * one before: 1 minute, then 2, and so on.
         */
        private var picks = 0L
    }

    private val app = RuntimeEnvironment.getApplication()
    private val server = Launch.backend()
    private val looper = shadowOf(Looper.getMainLooper())

    /** Signs a new account of these tests in (the app's stored token) and lets the scanner use camera and pictures. */
    private fun signIn(mobile: String) {
        // The scan line animates for ever; its frames run only as the test's clock is moved.
        ShadowChoreographer.setPaused(true)
        server.addAccount("86", mobile, "123456")
        // Logs in through the app's own API client with the MD5 digest of the password;
        // blockingFirst waits on the test thread for the answer, whose token is stored where the
        // app reads it.
        val token = ApiClient.getInstance().httpService
            .login(mapOf("mobile" to mobile, "password" to DigestUtils.digest("123456", "MD5"))).blockingFirst().data!!.token
        PreferenceHelper.putString(app, "key_user_system_token", token)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * The 400 x 400 size matches the photos and frames built below, one pixel per matrix cell.
     */
    private fun matrixOf(text: String) = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)

    /** A photo in the gallery (MediaStore) showing the code, or a blank one; gives its media id. */
    private fun galleryPhoto(id: Long, code: BitMatrix?): Long {
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (code != null) for (y in 0 until 400) for (x in 0 until 400) if (code[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Reading this content URI now returns the PNG bytes; pickPhoto hands the same id to the
        // picker.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        return id
    }

    /** The scanner, once its camera is set up (the analyzer is on). */
    private fun scanner() = Robolectric.buildActivity(ScannerActivity::class.java).setup().get().also { s -> waitFor { camera(s).analyzer() != null } }

    /**
     * The controller's shadow Camera.Controller exposes the analyzer the scanner installed and
     * lets a test deliver frames to it.
     */
    private fun camera(scanner: ScannerActivity) = Shadow.extract<Camera.Controller>(scanner.previewView.controller)

    /** The user taps the photo button, the picker opens and the user confirms one picture there. */
    private fun pickPhoto(scanner: ScannerActivity, mediaId: Long) {
        // The picker ignores a tap within 600 ms of its last one on the clock, which each test starts anew.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++picks))
        tap(scanner, R.id.tv_photo)
        // Robolectric records started activities without launching them, so the picker is built
        // here from the intent the scanner fired.
        val picker = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
        val gallery = picker.supportFragmentManager.fragments.filterIsInstance<PictureCommonFragment>().first()
        // Handing the fragment one LocalMedia with this id and a PNG type plays the part of the
        // user confirming that picture.
        gallery.onResultEvent(arrayListOf(LocalMedia().apply { id = mediaId; mimeType = "image/png" }))
    }

    /**
     * Polls the condition for up to 20 seconds of wall time. Each turn sleeps 10 ms so background
     * threads can run, then advances the main looper by 20 ms so posted results and delayed steps
     * come due. On timeout, check throws IllegalStateException with the text "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(20))
        }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** ButterKnife's click debounce is one flag for all views: it comes back on the main looper's next turn. */
    private fun tap(scanner: ScannerActivity, id: Int) {
        scanner.findViewById<View>(id)!!.performClick()
        looper.idleFor(Duration.ofMillis(20))
    }

    @Test
    fun aDeviceCodeInAGalleryPhotoBindsTheDeviceAndTheDeviceTabShowsIt() {
        signIn("13917000001")
        // The scanned text GA10-A17000000001 joins the third and first arguments given to
        // addDevice with a hyphen.
        server.addDevice("A17000000001", 3, "GA10", "11:22:33:44:55:01", "1.0", "2.1.0")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tab index 1 holds the device list; with no device bound yet, its add-device button
        // shows.
        main.get().findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)!!.selectTab(1)
        looper.idleFor(Duration.ofMillis(20))
        val addDevice = main.get().findViewById<View>(R.id.add_device_button)!!
        assertEquals(View.VISIBLE, addDevice.visibility)
        main.pause().stop() // the scanner comes on top of the home screen
        val events = mutableListOf<Any>()
        // Collects DeviceChange events posted on RxBus while the scanner works; the subscription
        // is disposed once the scanner finishes.
        val sub = RxBus.getInstance().toObservable(RxEvent.DeviceChange::class.java).subscribe { events += it }

        val scanner = scanner()
        pickPhoto(scanner, galleryPhoto(17001, matrixOf("GA10-A17000000001")))
        waitFor { scanner.isFinishing }
        sub.dispose()

        assertEquals(app.getString(R.string.spoon_bind_success), toast())
        // Exactly one DeviceChange event arrives, so the bind is announced once.
        assertEquals(1, events.size)
        // Back on the home screen the tab already holds the bound device: it refreshed on the event, not on resume.
        main.restart()
        waitFor { addDevice.visibility == View.GONE }
    }

    @Test
    fun aCodeThatIsNoDeviceCodeIsRefusedAndScanningReArms() {
        signIn("13917000002")
        val scanner = scanner()
        val camera = camera(scanner)
        val analyzer = camera.analyzer()!!

        // Same form as a device code, but with a prefix the scanner does not accept.
        pickPhoto(scanner, galleryPhoto(17002, matrixOf("HELLO-A17000000002")))
        waitFor { toast() != null }

        assertEquals(app.getString(R.string.scan_failure_invalid), toast())
        // After a refusal the analyzer is taken off the camera, so no frames are analysed while
        // the toast shows; one second of looper time later, the same analyzer object is set back.
        assertNull(camera.analyzer())
        looper.idleFor(Duration.ofSeconds(1))
        assertSame(analyzer, camera.analyzer())
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun aPhotoWithoutACodeSaysSo() {
        signIn("13917000003")
        val scanner = scanner()
        pickPhoto(scanner, galleryPhoto(17003, null))
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.scan_failure), toast())
    }

    @Test
    fun theFlashButtonTogglesTheTorch() {
        signIn("13917000004")
        val scanner = scanner()
        tap(scanner, R.id.tv_flash)
        assertEquals(TorchState.ON, scanner.previewView.controller!!.torchState.value)
        tap(scanner, R.id.tv_flash)
        assertEquals(TorchState.OFF, scanner.previewView.controller!!.torchState.value)
    }

    @Test
    fun closeLeavesTheScanner() {
        signIn("13917000005")
        val scanner = scanner()
        tap(scanner, R.id.iv_close)
        assertTrue(scanner.isFinishing)
    }

    /** A YUV_420_888 frame of the camera showing the code, as CameraX hands it to an analyzer. */
    private class Frame(private val code: BitMatrix) : ImageProxy {
        var closed = false
        private var crop = Rect(0, 0, code.width, code.height)
        /**
         * One luma byte per pixel, 0 for a set module and 255 otherwise, with the row stride equal
         * to the width; for 400 x 400 that is 160000 bytes.
         */
        private val luma = ByteBuffer.allocate(code.width * code.height).also { b ->
            for (y in 0 until code.height) for (x in 0 until code.width) b.put((if (code[x, y]) 0 else 255).toByte())
        }
        /**
         * Both chroma planes read this one array of neutral 128 values at a quarter of the pixel
         * count (40000 bytes for 400 x 400) with row stride width / 2, which makes a grey frame.
         */
        private val chroma = ByteArray(code.width * code.height / 4) { 128.toByte() }
        private fun plane(buffer: ByteBuffer, rowStride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 1
            // Each reader gets its own rewound view, so reading starts at byte 0 and never moves
            // the stored buffer's position, which the fill above left at the end.
            override fun getBuffer(): ByteBuffer = buffer.duplicate().rewind() as ByteBuffer
        }
        private val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = code.width
            override fun getHeight() = code.height
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Image.Plane> = emptyArray()
            override fun close() {}
        }

        override fun close() { closed = true }
        override fun getCropRect() = crop
        /**
         * A null crop keeps the previous one.
         */
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = code.width
        override fun getHeight() = code.height
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(
            plane(luma, code.width), plane(ByteBuffer.wrap(chroma), code.width / 2), plane(ByteBuffer.wrap(chroma), code.width / 2))
        /**
         * No rotation and an identity sensor matrix, so the frame is analysed as it is laid out.
         */
        override fun getImageInfo(): ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
        override fun getImage(): Image = image
    }

    @Test
    fun aCameraFrameWithADeviceCodeIsDecodedAndBound() {
        signIn("13917000006")
        server.addDevice("A17000000006", 3, "GA10", "11:22:33:44:55:06", "1.0", "2.1.0")
        val scanner = scanner()
        val frame = Frame(matrixOf("GA10-A17000000006"))

        // Delivered straight to the analyzer the scanner installed, as CameraX would hand it a
        // frame.
        camera(scanner).deliver(frame)
        waitFor { scanner.isFinishing }

        assertEquals(app.getString(R.string.spoon_bind_success), toast())
        // The analyzer must close the frame, since an unclosed ImageProxy holds up later frames in
        // CameraX's ImageAnalysis.
        assertTrue(frame.closed)
    }
}
