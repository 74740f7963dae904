// Device stand-in: the phone's back camera, which Robolectric has none of. Two Robolectric shadows (a test names them
// in @Config(shadows = ...)): Controller stands for the camera behind CameraX's CameraController (a torch that follows
// enableTorch and reports its state; frames a test hands in go to the analyzer the app set, on the app's executor, as
// CameraX does), and YuvConverter stands for CameraX's native image library (an Android .so the JVM cannot load): it
// turns a YUV_420_888 frame into a bitmap in Java.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.view.CameraController;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class Camera {

    private Camera() {
    }

    /** The camera behind a CameraController: Shadow.extract(controller) gives it. */
    @Implements(CameraController.class)
    public static class Controller {

        private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);

        private Executor executor;

        private ImageAnalysis.Analyzer analyzer;

        /** The camera opens as the controller asks: no CameraX camera is bound (there is none to bind). */
        @Implementation
        protected void startCameraAndTrackStates(Runnable restoreStateRunnable) {
        }

        @Implementation
        protected LiveData<Integer> getTorchState() {
            return torch;
        }

        @Implementation
        protected ListenableFuture<Void> enableTorch(boolean on) {
            torch.setValue(on ? TorchState.ON : TorchState.OFF);
            return Futures.immediateFuture(null);
        }

        @Implementation
        protected void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
            this.executor = executor;
            this.analyzer = analyzer;
        }

        @Implementation
        protected void clearImageAnalysisAnalyzer() {
            analyzer = null;
        }

        /** The analyzer frames go to now, or null while analysis is off. */
        public ImageAnalysis.Analyzer analyzer() {
            return analyzer;
        }

        /** Hands the frame to the analyzer on the app's executor, as CameraX does. */
        public void deliver(ImageProxy frame) {
            ImageAnalysis.Analyzer target = analyzer;
            executor.execute(() -> target.analyze(frame));
        }
    }

    /** CameraX's YUV_420_888 to bitmap conversion (BT.601, full range), done in Java. */
    @Implements(ImageProcessingUtil.class)
    public static class YuvConverter {

        @Implementation
        protected static void __staticInitializer__() {
            // the native library is not loaded
        }

        @Implementation
        protected static Bitmap convertYUVToBitmap(ImageProxy frame) {
            int width = frame.getWidth(), height = frame.getHeight();
            ImageProxy.PlaneProxy[] planes = frame.getPlanes();
            int[] argb = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int l = sample(planes[0], x, y);
                    int u = sample(planes[1], x / 2, y / 2) - 128;
                    int v = sample(planes[2], x / 2, y / 2) - 128;
                    argb[y * width + x] = Color.rgb(clamp(l + 1.402 * v), clamp(l - 0.344 * u - 0.714 * v), clamp(l + 1.772 * u));
                }
            }
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }

        private static int sample(ImageProxy.PlaneProxy plane, int x, int y) {
            ByteBuffer buffer = plane.getBuffer();
            return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
        }

        private static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, Math.round(value)));
        }
    }
}
