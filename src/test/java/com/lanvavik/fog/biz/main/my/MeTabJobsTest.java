/*
 * Robolectric tests of MainActivity's tab at index 2, the signed-in user's own page: where the
 * shown name and avatar come from, which screen each menu row opens, and what logging out clears.
 * Tests sign in through HomeBackend and edit the returned account's profile map before opening the
 * tab, so the tab loads those values. Rows are pressed through opened, which drains queued work
 * before reading the started activity. The log-out test first connects BleManager to a wearable so
 * that dropping the link can be checked.
 */
package com.lanvavik.fog.biz.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.device.ble.BleCommandFactory;
import com.lanvavik.device.ble.BleConstants;
import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.App;
import com.lanvavik.fog.biz.common.AboutUsActivity;
import com.lanvavik.fog.biz.login.LoginActivity;
import com.lanvavik.fog.biz.main.HomeBackend;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.biz.password.change.ChangePwdActivity;
import com.lanvavik.fog.biz.profile.ProfileActivity;
import com.lanvavik.fog.model.dto.user.UserEntity;
import com.lanvavik.fog2.R;
import com.lanvavik.nullify.privacy.DangerousPermissionActivity;
import com.lanvavik.nullify.security.SecurityCheckerActivity;

import org.junit.After;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.locale.PreferenceHelper;
import backend.BackendServer;
import nullify.session.NullifySession;
import standin.Wearable;

@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {
    /** HomeBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }


    private static String name(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Clicks, runs queued work with HomeBackend.idle, and returns the class name from the intent
     * taken off Robolectric's record. If nothing started, the call throws and the test fails.
     */
    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        HomeBackend.idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nameAndAvatarComeFromTheServerElseFromTheCache() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        account.profile.put("name", "Mia");
        // Sex 2 is what selects the woman avatar checked below.
        account.profile.put("sex", 2);
        MainActivity main = HomeBackend.tab(2);
        assertEquals("Mia", name(main));
        // Loading the tab also writes the server's name into the user that App caches.
        assertEquals("Mia", App.getUser(main).name);
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        assertEquals(R.mipmap.patient_icon_woman, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        UserEntity cached = App.getUser(main);
        cached.name = "Offline";
        App.saveUser(main, cached);
        // Replacing the stored token with a value the server never issued keeps the next tab from
        // loading the profile, so it must fall back to the cached, edited name.
        PreferenceHelper.putString(main, "key_user_system_token", "gone");
        assertEquals("Offline", name(HomeBackend.tab(2)));
    }

    @Test
    public void theMenuOpensEachScreen() throws Exception {
        // The account is kept so the security center's session user can be compared with its id at
        // the end.
        BackendServer.Account account = HomeBackend.signIn();
        MainActivity main = HomeBackend.tab(2);
        assertEquals(ProfileActivity.class.getName(), opened(main, R.id.tv_edit));
        assertEquals(ChangePwdActivity.class.getName(), opened(main, R.id.layout_change_pwd));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.layout_about));
        assertEquals(DangerousPermissionActivity.class.getName(), opened(main, R.id.layout_privacy_and_permission));
        assertEquals(SecurityCheckerActivity.class.getName(), opened(main, R.id.layout_security_center));
        // The security center works on the signed-in user.
        assertEquals(account.id, NullifySession.user.getLanvavikId());
    }

    @Test
    public void logOutAfterConfirmingClearsTheSessionDropsBleAndShowsLogin() throws Exception {
        HomeBackend.signIn();
        // Bluetooth is enabled on the shadow adapter before BleManager is set up and asked to
        // connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        String mac = "14:14:14:14:14:01";
        // The wearable sits at the same address and with the same service and characteristic UUIDs
        // that the connect below uses.
        new Wearable(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID);
        // test() subscribes to the connect stream and idle lets it complete. The link is asserted
        // up here so that the later false shows log-out dropped it.
        BleCommandFactory.connect(mac).test();
        HomeBackend.idle();
        assertTrue(BleManager.getInstance().isConnected(mac));
        MainActivity main = HomeBackend.tab(2);

        main.findViewById(R.id.btn_logout).performClick();
        HomeBackend.idle();
        // getLatestDialog returns the most recently shown dialog, here the log-out confirmation.
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The negative button cancels, so the cached user must still be there.
        confirm.findViewById(R.id.btn_negative).performClick();
        HomeBackend.idle();
        org.junit.Assert.assertNotNull(App.getUser(main));

        main.findViewById(R.id.btn_logout).performClick();
        HomeBackend.idle();
        // The second round presses the positive button, which confirms the log-out.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        HomeBackend.idle();
        assertNull(PreferenceHelper.getString(main, "key_user_system_token"));
        assertNull(PreferenceHelper.getString(main, "key_user_account"));
        assertNull(App.getUser(main));
        assertFalse(BleManager.getInstance().isConnected(mac));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides starting LoginActivity, the main screen finishes itself.
        assertTrue(main.isFinishing());
    }
}
