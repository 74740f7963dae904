package com.lanvavik.fog.biz.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.Gson;
import com.lanvavik.fog.App;
import com.lanvavik.fog.model.dto.user.UserEntity;
import com.lanvavik.fog2.R;

import java.util.Map;

import app.api.ApiPaths;
import app.locale.DigestUtils;
import app.locale.PreferenceHelper;
import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import launch.Launch;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen's tests: a new account on the backend stand-in, signed in as the login screen leaves it. */
public final class HomeBackend {
    private static long nextMobile = 13914000000L + System.nanoTime() % 100000;

    private HomeBackend() {
    }

    /** A new account (cached in the app as "Cached"), signed in; requests run on the calling thread. */
    public static BackendServer.Account signIn() throws Exception {
        BackendServer server = Launch.backend();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        BackendServer.Account account = server.addAccount("86", String.valueOf(nextMobile++), "123456");
        String token = (String) new Gson().fromJson(post(ApiPaths.LOGIN,
                "{\"mobile\":\"" + account.mobile + "\",\"password\":\"" + DigestUtils.digest("123456", "MD5") + "\"}", null), Map.class).get("token");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString(app, "key_user_system_token", token);
        PreferenceHelper.putString(app, "key_user_account", account.mobile);
        UserEntity user = new UserEntity();
        user.id = account.id;
        user.mobile = account.mobile;
        user.cc = account.cc;
        user.name = "Cached";
        App.saveUser(app, user);
        return account;
    }

    /** A POST to the stand-in with the signed-in token (or the given one). */
    public static String post(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(Launch.backend().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        String bearer = token != null ? token : PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "key_user_system_token");
        if (bearer != null) {
            request.header("Authorization", "Bearer " + bearer);
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /** A device of the inventory, bound to the signed-in account. */
    public static void bind(String chId, String mac) throws Exception {
        Launch.backend().addDevice(chId, 3, "GA10", mac, "1.0", "2.1.0");
        post(ApiPaths.BIND_DEVICE, "{\"chId\":\"" + chId + "\"}", null);
    }

    /** The home screen on tab 0 (data), 1 (device) or 2 (me). */
    public static MainActivity tab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(index);
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
