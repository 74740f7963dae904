/*
 * Polls a Bluetooth device for its node status and passes each decoded status to the view.
 * requestDeviceState starts a three-second timer. Each tick writes an encoded status request and
 * pairs it with the next response bytes, drops empty frames, and decodes the rest on the way to
 * the main thread. Subscriptions are collected so disposeRequests can cancel them, and the chain
 * also ends on the activity STOP event.
 */
package com.lanvavik.fog.biz.device.state;

import android.widget.Toast;

import com.lanvavik.device.ble.BleCommandFactory;
import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.base.BasePresenter;

import packet.NodeStatus;
import packet.PacketDecoder;
import packet.PacketEncoder;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle3.android.ActivityEvent;

public class DeviceStatePresenter extends BasePresenter<DeviceStateView> implements DeviceStateContract {
    /**
     * clear() disposes the held subscriptions but keeps the container usable, so a later
     * requestDeviceState can add a new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    protected DeviceStatePresenter(DeviceStateView view) {
        super(view);
    }

    @Override
    public void disposeRequests() {
        disposables.clear();
    }

    @Override
    public void requestDeviceState(String mac) {
        // Encoded once and reused on every tick.
        final byte[] request = PacketEncoder.encodeStatusRequest();
        // interval first fires after three seconds, not at once. zip pairs each write result with
        // a response and keeps only the bytes.
        Observable.interval(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap(aLong -> Observable.zip(
                BleCommandFactory.writeCommand(mac, request),
                BleManager.getInstance().getResponseSubject(),
                (Boolean ok, byte[] bytes) -> bytes
            ))
            .filter(DeviceStatePresenter::isValidFrame)
            .map(DeviceStatePresenter::parseDeviceState)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle(ActivityEvent.STOP))
            .subscribe(new Observer<NodeStatus>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Added so disposeRequests, called on disconnect, can stop polling.
                    disposables.add(d);
                }

                @Override
                public void onNext(NodeStatus entity) {
                    view.showDeviceState(entity);
                }

                @Override
                public void onError(Throwable e) {
                    // An error ends the stream, so polling resumes only when requestDeviceState
                    // runs again on the next onStart.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete() {
                }
            });
    }

    private static boolean isValidFrame(byte[] bytes) {
        // Only zero-length frames are rejected here; other checks are left to the decoder.
        return bytes.length > 0;
    }

    private static NodeStatus parseDeviceState(byte[] bytes) {
        return PacketDecoder.decodeNodeStatus(bytes, (byte) 114);
    }

}
