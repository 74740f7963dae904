/*
 * Robolectric tests of the device tab, index 1 of MainActivity. With a bound device the tab shows
 * the card and menu, and its buttons open the detail and network set-up screens. With no device it
 * shows only the add button, which opens the scanner. Each test signs in through HomeBackend,
 * opens the tab with HomeBackend.tab, checks view visibility, then presses buttons through clicked
 * and checks the returned intent's target class and extras.
 */
package com.lanvavik.fog.biz.main.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanvavik.device.entity.Device;
import com.lanvavik.device.ui.DeviceInfoActivity;
import com.lanvavik.device.ui.DeviceNetConfigActivity;
import com.lanvavik.fog.biz.main.HomeBackend;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.biz.scan.ScannerActivity;
import com.lanvavik.fog2.R;

import org.junit.After;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCardJobsTest {
    /** HomeBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }


    /**
     * Clicks the view and lets HomeBackend.idle run the work the click queued. It then takes the
     * started intent off Robolectric's record for this activity, or gets null if nothing started,
     * in which case the caller's getComponent throws.
     */
    private static Intent clicked(MainActivity main, int id) {
        main.findViewById(id).performClick();
        HomeBackend.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aBoundDeviceShowsItsCardAndOpensDetailsAndNetworkSetUp() throws Exception {
        HomeBackend.signIn();
        // The nanoTime suffix gives each run a new id, which the detail intent must then carry.
        String chId = "14CARD" + System.nanoTime();
        HomeBackend.bind(chId, "11:22:33:44:55:66");
        MainActivity main = HomeBackend.tab(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_menu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.add_device_button).getVisibility());
        assertEquals(main.getString(R.string.bind), ((TextView) main.findViewById(R.id.bind_status_text)).getText().toString());
        // The BLE side works on the MAC with its bytes reversed.
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        // Fragment index 1 matches the tab opened above, and a ViewModelProvider scoped to that
        // fragment returns the DeviceViewModel the tab uses. The 11:22:33:44:55:66 bound above
        // reads back here as 66:55:44:33:22:11.
        assertEquals("66:55:44:33:22:11",
                new ViewModelProvider(tab).get(DeviceViewModel.class).observeDevices().getValue().bluetoothMAC);

        Intent details = clicked(main, R.id.device_info_button);
        assertEquals(DeviceInfoActivity.class.getName(), details.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing it.
        assertEquals(3, details.getIntExtra("device_category", 0));
        assertEquals(chId, details.getStringExtra("device_chid"));

        Intent network = clicked(main, R.id.net_config_button);
        assertEquals(DeviceNetConfigActivity.class.getName(), network.getComponent().getClassName());
        // The Device handed to network set-up keeps the MAC in bound order, unlike the view
        // model's reversed copy.
        Device device = network.getParcelableExtra("device");
        assertEquals(chId, device.getChId());
        assertEquals("GA10", device.getModel());
        assertEquals("11:22:33:44:55:66", device.getBluetoothMAC());
    }

    @Test
    public void withoutDevicesTheTabOffersToAddOne() throws Exception {
        // Nothing is bound in this test, so the tab has no device to show.
        HomeBackend.signIn();
        MainActivity main = HomeBackend.tab(1);
        assertEquals(View.GONE, main.findViewById(R.id.device_card).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.device_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_device_button).getVisibility());
        assertEquals(ScannerActivity.class.getName(), clicked(main, R.id.add_device_button).getComponent().getClassName());
    }
}
