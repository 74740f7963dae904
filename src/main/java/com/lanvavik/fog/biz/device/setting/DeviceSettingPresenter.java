/*
 * Sends an edited control state to the device over BLE and reports the device's result code to the
 * view. saveConfig encodes the state into a command and pairs the write with a response from the
 * shared response stream. It then decodes one byte from that response and delivers it, with the
 * requested state, to onConfigSaved on the main thread.
 */
package com.lanvavik.fog.biz.device.setting;

import com.lanvavik.device.ble.BleCommandFactory;
import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.model.Device;
import com.lanvavik.fog2.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import packet.ControlState;
import packet.PacketDecoder;
import packet.PacketEncoder;
import observer.ApiObserver;

import java.util.concurrent.TimeUnit;

public class DeviceSettingPresenter extends BasePresenter<DeviceSettingView> implements DeviceSettingPresenterContract {

    protected DeviceSettingPresenter(DeviceSettingView view) {
        super(view);
    }

    @Override
    public void saveConfig(Device device, final ControlState conf) {
        // waist is narrowed to a byte, so only its low eight bits go out; 300 would be sent as 44.
        byte[] command = PacketEncoder
                .encodeRange(conf.left, conf.right, (byte) conf.waist, conf.mode);
        // Send the command and decode the result code from the device's response
        Observable.zip(BleCommandFactory.writeCommand(device.bluetoothMAC, command),
                BleManager.getInstance().getResponseSubject(),
                new BiFunction<Boolean, byte[], Byte>() {
                    @Override
                    public Byte apply(Boolean aBoolean, byte[] bytes) {
                        return PacketDecoder
                                .decodeByte(bytes, (byte) 116);
                    }
                })
                .toFlowable(BackpressureStrategy.DROP)
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Byte>(context, context
                        .getString(R.string.setting)) {
                    @Override
                    public void onNext(Byte errorCode) {
                        view.onConfigSaved(errorCode, conf);
                    }
                });
    }
}
