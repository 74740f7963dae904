/*
 * Runs the app's BLE request-reply exchanges under Robolectric against a Wearable on MAC with the
 * app's service and characteristic UUIDs. exchange zips the write from
 * BleCommandFactory.writeCommand with the next emission of BleManager's response subject, so each
 * write and its reply become one decoded value. answer subscribes, idles the main looper so the
 * Bluetooth callbacks run, and requires exactly one value and completion. Fields set on device
 * choose how it replies, and its other fields show what it kept. RxJavaPlugins is reset after each
 * test because one test swaps the computation scheduler.
 */
package com.lanvavik.device.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.exception.InvalidPacketException;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subscribers.TestSubscriber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import listener.DeviceEventListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import packet.ControlState;
import packet.NodeStatus;
import packet.PacketDecoder;
import packet.PacketEncoder;
import standin.Wearable;

/** The app's BLE exchanges, written and paired with replies the way its screens do, against the wearable stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleExchangeTest {
  private static final String MAC = "06:05:04:03:02:01";
  private Wearable device;

  @Before
  public void setUp() {
    // The shadow adapter is switched on first, so BleManager and the Wearable start with Bluetooth
    // enabled.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    BleManager.getInstance().init(RuntimeEnvironment.getApplication());
    device = new Wearable(MAC, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID);
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The write paired with the next reply, as DeviceViewModel, DeviceSettingPresenter and NodeConfDialog do. */
  private static <T> Observable<T> exchange(byte[] request, BiFunction<Boolean, byte[], T> decode) {
    // zip passes the write's Boolean and the reply bytes to decode; answer's completion check
    // relies on zip completing once the write's single result has been paired.
    return Observable.zip(BleCommandFactory.writeCommand(MAC, request), BleManager.getInstance().getResponseSubject(), decode);
  }

  private static <T> T answer(Observable<T> exchange) {
    TestObserver<T> t = exchange.test();
    // Idling runs the queued Bluetooth callbacks on the main looper; without it no reply arrives
    // before the asserts.
    idle();
    t.assertNoErrors().assertComplete().assertValueCount(1);
    return t.values().get(0);
  }

  @Test
  public void nodeStatusIsRequestedAndDecoded() {
    device.mode = 3;
    device.waist = 0;
    device.left = 1;
    device.right = 0;
    NodeStatus status = answer(exchange(PacketEncoder.encodeStatusRequest(), (ok, b) -> PacketDecoder.decodeNodeStatus(b, (byte) 114)));
    assertEquals(3, status.mode);
    assertEquals(0, status.waist);
    assertEquals(1, status.left);
    assertEquals(0, status.right);
  }

  @Test
  public void controlStateIsRead() {
    device.volume = 200;
    // Only volume is set: 200 comes back in the waist field, while left 2, right 3 and mode 3 are
    // what the Wearable reports without further set-up.
    ControlState state = answer(exchange(PacketEncoder.encodeReset(), (ok, b) -> PacketDecoder.decodeControlState(b, (byte) 117)));
    assertEquals(2, state.left);
    assertEquals(3, state.right);
    assertEquals(200, state.waist);
    assertEquals(3, state.mode);
  }

  @Test
  public void rangeSettingIsAcknowledgedAndKeptByTheDevice() {
    ControlState conf = new ControlState();
    conf.left = 4;
    conf.right = 1;
    conf.waist = 60;
    conf.mode = 2;
    // 0 is the acknowledgement expected for the range write; waist 60 fits the byte cast.
    byte code = answer(exchange(PacketEncoder.encodeRange(conf.left, conf.right, (byte) conf.waist, conf.mode),
        (ok, b) -> PacketDecoder.decodeByte(b, (byte) 116)));
    assertEquals(0, code);
    ControlState read = answer(exchange(PacketEncoder.encodeReset(), (ok, b) -> PacketDecoder.decodeControlState(b, (byte) 117)));
    // Reading back with the same request as controlStateIsRead shows the device kept all four
    // values.
    assertFalse(read.differsFrom(conf));
  }

  @Test
  public void releaseThenWearModeInTheNewProcess() {
    // ConfigViewModel: release (0x73, bit 7 = new process), then the mode (0x79).
    Observable<Integer> flow = exchange(PacketEncoder.encodeRelease(), (ok, b) -> (PacketDecoder.decodeByte(b, (byte) 0x73) & 0x80) == 0x80)
        .flatMap(newProcess -> newProcess
            ? exchange(PacketEncoder.encodeValue((byte) 3), (ok, b) -> (int) PacketDecoder.decodeByte(b, (byte) 0x79))
            : Observable.just(-1));
    // 0 can only come from the mode reply, since the other branch gives -1, so the new-process
    // branch ran.
    assertEquals(0, (int) answer(flow));
    // received lists both writes in order: the release, then the mode.
    assertEquals(Arrays.asList(0x03, 0x09), device.received);
    assertEquals(3, device.wearMode);
  }

  @Test
  public void lackingNodesAreReportedThenSent() {
    device.missingNodes.addAll(Arrays.asList((byte) 2, (byte) 5));
    // ConfigViewModel: code 0x10 lists the missing nodes from byte 12 on.
    byte[] reply = answer(exchange(PacketEncoder.encodeValue((byte) 1), (ok, b) -> b));
    assertEquals(0x10, PacketDecoder.decodeByte(reply, (byte) 0x79));
    // Everything from index 12 to the end is taken, so two missing nodes give two bytes.
    byte[] lacks = Arrays.copyOfRange(reply, 12, reply.length);
    assertArrayEquals(new byte[] {2, 5}, lacks);
    // DeviceNodeConfigStep3Fragment connects (one emission opens NodeConfDialog), which sends the nodes, then the mode.
    TestObserver<Boolean> connect = BleCommandFactory.connect(MAC).test();
    idle();
    // assertResult(true) demands exactly one true and completion.
    connect.assertResult(true);
    // The (byte) cast makes assertEquals compare numbers; a boxed Byte against the Integer 0 would
    // not be equal.
    assertEquals(0, (byte) answer(exchange(PacketEncoder.encodeLackNodes(lacks), (ok, b) -> PacketDecoder.decodeByte(b, (byte) 118))));
    // 121 equals 0x79, the code used for the mode reply above; the mode sent, 1, ends up in
    // wearMode.
    assertEquals(0, (byte) answer(exchange(PacketEncoder.encodeValue((byte) 1), (ok, b) -> PacketDecoder.decodeByte(b, (byte) 121))));
    assertEquals(1, device.wearMode);
  }

  @Test
  public void wearModeReadAnswersOnce() {
    TestObserver<Boolean> t = BleCommandFactory.readWearMode(MAC).test();
    idle();
    t.assertResult(true);
  }

  @Test
  public void unansweredRequestTimesOut() {
    TestScheduler clock = new TestScheduler();
    // With the computation scheduler routed to clock, timeout's 30 seconds run on virtual time,
    // which advanceTimeBy moves.
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    // mute keeps the Wearable from replying, so zip never emits.
    device.mute = true;
    TestSubscriber<NodeStatus> t = exchange(PacketEncoder.encodeStatusRequest(), (ok, b) -> PacketDecoder.decodeNodeStatus(b, (byte) 114))
        .toFlowable(BackpressureStrategy.DROP)
        .timeout(30, TimeUnit.SECONDS)
        .test();
    idle();
    clock.advanceTimeBy(30, TimeUnit.SECONDS);
    // No reply arrived, so the error is the timeout, not a packet error.
    t.assertError(TimeoutException.class);
  }

  @Test
  public void damagedReplyIsAnError() {
    // With damaged replies, the exchange must end in InvalidPacketException rather than a value.
    device.damageReplies = true;
    TestObserver<Byte> t = exchange(PacketEncoder.encodeReset(), (ok, b) -> PacketDecoder.decodeByte(b, (byte) 117)).test();
    idle();
    t.assertError(InvalidPacketException.class);
  }

  @Test
  public void lostLinkReachesListenersAndPendingExchange() {
    List<Integer> events = new ArrayList<>();
    DeviceEventListener listener = new DeviceEventListener() {
      @Override
      public void onDeviceEvent(String mac, int event) {
        events.add(event);
      }
    };
    // As DeviceStateActivity registers it.
    BleManager.getClient().registerConnectStatusListener(MAC, listener);
    // The device stays silent so the exchange is still waiting when the link drops.
    device.mute = true;
    TestObserver<NodeStatus> t = exchange(PacketEncoder.encodeStatusRequest(), (ok, b) -> PacketDecoder.decodeNodeStatus(b, (byte) 114)).test();
    idle();
    device.dropLink();
    idle();
    // The listener must receive the events 16 and 32, in that order.
    assertEquals(Arrays.asList(16, 32), events);
    // The waiting exchange ends with InvalidPacketException rather than a timeout, and BleManager
    // no longer reports MAC as connected.
    t.assertError(InvalidPacketException.class);
    assertFalse(BleManager.getInstance().isConnected(MAC));
  }
}
