/*
 * Writes a DeviceState with only charging set into a Parcel and reads it back through CREATOR,
 * checking that the flag survives while the other fields keep their defaults of false, 0 and null.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateParcelTest {
  @Test
  public void chargingStateSurvivesParcelRoundTrip() {
    DeviceState state = new DeviceState();
    state.setCharging(true);
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    // Rewinds to the start, or createFromParcel would read from the end of the written data.
    parcel.setDataPosition(0);
    DeviceState copy = DeviceState.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertTrue(copy.isCharging());
    assertFalse(copy.isConnected());
    assertEquals(0, copy.getBatteryPercent());
    assertNull(copy.getSerialNumber());
  }
}
