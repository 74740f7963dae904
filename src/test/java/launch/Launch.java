package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import api.ApiClient;
import backend.BackendServer;

/**
 * Starts the app the way Android does, with Robolectric as its host: the backend stand-in runs on
 * 127.0.0.1 and the app's setting (system property backend.url) points at it, Robolectric creates
 * the Application named in the manifest, and the manifest's MAIN/LAUNCHER activity is launched
 * (and the activities it starts in turn). Then the main looper runs, the texts on screen are
 * printed and a picture of the screen is written to target/launch.png.
 * Run it with: mvn -B test -Dtest=Launch (the normal test run leaves it out, as its name is no
 * test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private static BackendServer backend;

    /**
     * One backend stand-in per sandbox; the app's setting is pointed at it, and the app's one HTTP
     * client (api.ApiClient) is made anew, as it keeps the Application of the test that made it.
     */
    public static synchronized BackendServer backend() throws IOException, ReflectiveOperationException {
        if (backend == null) {
            backend = BackendServer.start();
        }
        // Each Robolectric sandbox has its own stand-in; the setting is one per JVM.
        System.setProperty("backend.url", backend.baseUrl());
        Field client = ApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        return backend;
    }

    @Test
    public void start() throws Exception {
        BackendServer server = backend();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launch] backend stand-in at " + server.baseUrl()
                + ", application " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
        }
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        // An activity may start the next one (a signed-in user goes on to the home screen).
        for (int hop = 0; intent != null && hop < 5; hop++) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            System.out.println("[launch] starting " + name);
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(app).getNextStartedActivity();
        }
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                windows.add(root);
            }
        }
        // The activities' windows first, then the dialogs and pop-ups over them.
        windows.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        for (View root : windows) {
            System.out.println("[screen] window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
            printTexts(root, "  ");
        }
        File png = new File("target/launch.png");
        writePicture(windows, png);
        System.out.println("[launch] picture of the screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("[screen]" + indent + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("[screen]" + indent + "(" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + " ");
            }
        }
    }

    /** The windows drawn in their order, each placed as its gravity says, dimming what lies under a dialog. */
    private static void writePicture(List<View> windows, File png) throws IOException {
        int width = 0, height = 0;
        for (View root : windows) {
            width = Math.max(width, root.getWidth());
            height = Math.max(height, root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = horizontal == Gravity.CENTER_HORIZONTAL ? (width - root.getWidth()) / 2
                    : horizontal == Gravity.RIGHT ? width - root.getWidth() : lp.x;
            int y = vertical == Gravity.CENTER_VERTICAL ? (height - root.getHeight()) / 2
                    : vertical == Gravity.BOTTOM ? height - root.getHeight() : lp.y;
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
