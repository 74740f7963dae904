/*
 * Checks under Robolectric that BluetoothScanner hands a found device, with its signal strength,
 * to the callback given to startScan, and that stopScan ends discovery so later broadcasts are not
 * reported.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scan.ScanDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScannerTest {
  @Test
  public void discoveryReportsFoundDeviceUntilStopped() {
    Context app = RuntimeEnvironment.getApplication();
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
    // The RSSI extra is put as a short, the type the platform uses for it; the callback must
    // report it as -60.
    Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
    List<ScanDevice> devices = new ArrayList<>();
    BluetoothScanner scanner = BluetoothScanner.getInstance();

    scanner.startScan(devices::add);
    assertTrue(adapter.isDiscovering());
    app.sendBroadcast(found);
    // Broadcasts are delivered on the main looper, so it is idled before the next step.
    shadowOf(Looper.getMainLooper()).idle();
    scanner.stopScan();
    assertFalse(adapter.isDiscovering());
    // The same broadcast after stopScan must not add a second entry, which the size of one below
    // checks.
    app.sendBroadcast(found);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, devices.size());
    assertEquals(device, devices.get(0).device);
    assertEquals(-60, devices.get(0).rssi);
  }
}
