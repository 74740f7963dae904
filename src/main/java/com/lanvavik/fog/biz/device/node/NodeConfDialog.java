/*
 * Runs the node configuration exchange with a Bluetooth LE device identified by mac, and shows
 * progress, success or a failure reason in a dialog that cannot be cancelled. initDialog reads the
 * arguments packed by newInstance and starts one of two RxJava flows. When lackNodes is non-empty,
 * the first flow writes the node list, then the mode command, then interprets the result code;
 * otherwise the second flow writes only the mode command. Each attempt also runs a 75-tick
 * countdown that marks the attempt failed if no answer arrives first. Every subscription goes into
 * the shared disposables container, so any final result stops both the flow and the countdown, and
 * the retry button restarts from startConfig.
 */
package com.lanvavik.fog.biz.device.node;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.device.ble.BleCommandFactory;
import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.base.ProportionalDialog;
import com.lanvavik.fog2.R;

import packet.PacketDecoder;
import packet.PacketEncoder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.locale.ImageLoader;
import observer.ApiObserver;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NodeConfDialog extends ProportionalDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.btn_close)
    Button btnClose;

    /**
     * Node numbers reported missing. It must be non-null because startConfig reads its length, and
     * a non-empty array selects the two-step flow.
     */
    private byte[] lackNodes;
    /**
     * Chooses both the picture and the mode byte written to the device: 3 for FEET_MODE and 1 for
     * the other modes.
     */
    private BodyMode mode;
    private String mac;
    /**
     * Holds the running flow and the countdown together; clear() disposes both but leaves the
     * container usable for the next attempt.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public OnConfigSuccessListener configSuccessListener;

    public static NodeConfDialog newInstance(byte[] nodes, BodyMode mode, String mac) {
        final Bundle bundle = new Bundle();
        bundle.putByteArray("lackNodes", nodes);
        bundle.putSerializable("mode", mode);
        bundle.putString("mac", mac);

        final NodeConfDialog dialog = new NodeConfDialog();
        // Back presses and outside taps cannot close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Carries the non-zero status byte from the node-list reply so that onFailure can show it.
     * Only IllegalStateException is retried, so this ends the attempt.
     */
    public static class ConfigException extends RuntimeException {
        public byte result;

        public ConfigException(byte result) {
            this.result = result;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the device exchange and the countdown so that no callback touches views after they
        // are unbound.
        disposables.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_node_conf;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        // Needs the arguments set by newInstance; getArguments() returns null otherwise.
        this.lackNodes = getArguments().getByteArray("lackNodes");
        this.mode = (BodyMode) getArguments().getSerializable("mode");
        this.mac = getArguments().getString("mac");

        if (mode == BodyMode.FEET_MODE) {
            ImageLoader.getInstance().load(getContext(), R.mipmap.conf_mode_c, image);
        } else if (mode == BodyMode.CRUTCHES_MODE || mode == BodyMode.WAIST_MODE) {
            ImageLoader.getInstance().load(getContext(), R.mipmap.conf_mode_ab, image);
        }

        // Configuration begins as soon as the dialog is built, without a tap.
        startConfig();
    }

    @OnClick({R.id.btn, R.id.btn_close})
    void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // The button reads i_know only after updateResultView reports success, so a tap then
            // closes the dialog and notifies the listener. In the try_again state the tap starts a
            // fresh attempt instead.
            if (btn.getText().equals(getString(R.string.i_know))) {
                dismiss();
                if (Objects.equals(getString(R.string.i_know), btn.getText().toString().trim())) {
                    if (null != configSuccessListener) configSuccessListener.onConfigSuccess();
                }
                return;
            }
            startConfig();
        } else if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    public void setOnConfigSuccessListener(OnConfigSuccessListener listener) {
        configSuccessListener = listener;
    }

    /**
     * 开始配置
     */
    @SuppressLint("CheckResult")
    private void startConfig() {
        if (lackNodes.length > 0) {
            startLackNodesFlow();
        } else {
            startSimpleFlow();
        }
    }

    /**
     * 缺失间隙，包含节点号发送流程
     */
    private void startLackNodesFlow() {
        // Shared across retries: once the node list is accepted, a resubscription skips resending
        // it and goes straight to the mode command.
        final AtomicBoolean lackNodesSent = new AtomicBoolean(false);

        // Node-list reply (decoded with 118), then 200 ms, then mode-command reply (decoded with
        // 121), then 200 ms, then the result-code check. An IllegalStateException from
        // handleResultCode resubscribes from Observable.just, effectively without limit. A
        // ConfigException or any other error ends in onFailure.
        final Disposable disposable = Observable.just(lackNodesSent)
            .flatMap(sent -> sendNodeList(sent))
            .delay(200, TimeUnit.MILLISECONDS)
            .flatMap(result -> sendModeCommand(lackNodesSent, result))
            .delay(200, TimeUnit.MILLISECONDS)
            .flatMap(result -> handleResultCode(result))
            .toFlowable(BackpressureStrategy.DROP)
            // 这里要捕获导致重试的异常
            .retry(Integer.MAX_VALUE, e -> e instanceof IllegalStateException)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ApiObserver<Byte>(context, false, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    // Puts the dialog into its in-progress state and starts the time limit for
                    // this attempt.
                    startCountdown();
                }

                @Override
                protected void onFailure(final Throwable e) {
                    // A rejected node list shows the device status decoded against command 118
                    // (hex 76); for example, status 6 gives the config_error text with 7606. Other
                    // errors show the generic failure state, plus the error message as a toast if
                    // it has one.
                    if (e instanceof ConfigException) {
                        //显示具体错误原因
                        showErrorCode(((ConfigException) e).result, (byte) 118);
                    } else {
                        // Clearing also stops the countdown so that its onComplete cannot
                        // overwrite this state.
                        disposables.clear();
                        tvTitle.setText(R.string.node_config_fail);
                        btn.setText(R.string.try_again);
                        btn.setEnabled(true);
                        btnClose.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(e.getMessage()))
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(Byte result) {
                    // Skips results that arrive after the subscription was disposed.
                    if (!isDisposed()) {
                        showResult(result);
                    }
                }
            });

        disposables.add(disposable);
    }

    private ObservableSource<Byte> sendModeCommand(AtomicBoolean lackNodesSent, Byte nodeListResult) {
        // A non-zero node-list status aborts the attempt with ConfigException rather than
        // retrying.
        if (nodeListResult.byteValue() != 0) {
            throw new ConfigException(nodeListResult);
        }

        // Set only after a zero status, so a retry resends the list if it was never accepted.
        lackNodesSent.set(true);

        final byte command = mode == BodyMode.FEET_MODE ? (byte) 3 : (byte) 1;
        final byte[] packet = PacketEncoder.encodeValue(command);
        // zip pairs the write result with the next item from the shared response subject; only the
        // response bytes are decoded, against command 121.
        return Observable.zip(
            BleCommandFactory.writeCommand(mac, packet),
            BleManager.getInstance().getResponseSubject(),
            (result, response) -> parseModeReply(result, response));
    }

    private static ObservableSource<Byte> handleResultCode(Byte result) {
        // Status 1 waits for another device response delayed by 5 s, and status 19 waits 5 s. Both
        // then throw IllegalStateException, which the retry in startLackNodesFlow turns into a new
        // pass. Any other status reaches showResult.
        if (result.byteValue() == 1) {
            return BleManager.getInstance().getResponseSubject()
                .delay(5, TimeUnit.SECONDS)
                .map(bytes -> NodeConfDialog.failOnReply(bytes));
        } else if (result.byteValue() == 19) {
            return Observable.just(result)
                .delay(5, TimeUnit.SECONDS)
                .map(r -> failOnCode(r));
        } else {
            return Observable.just(result);
        }
    }

    private static Byte failOnCode(Byte result) {
        throw new IllegalStateException();
    }

    private ObservableSource<Byte> sendNodeList(AtomicBoolean lackNodesSent) {
        // On a retry after a successful send, this emits 0 so that sendModeCommand proceeds
        // without writing the list again.
        if (lackNodesSent.get()) {
            return Observable.just((byte) 0);
        }

        final byte[] packet = PacketEncoder.encodeLackNodes(lackNodes);
        return Observable.zip(
            BleCommandFactory.writeCommand(mac, packet),
            BleManager.getInstance().getResponseSubject(),
            (result, response) -> parseNodeListReply(result, response));
    }

    private static Byte failOnReply(byte[] bytes) {
        throw new IllegalStateException();
    }

    private static Byte parseNodeListReply(Boolean result, byte[] response) {
        // Only the response is used: its status byte is read with command 118, and the write
        // result is ignored.
        return PacketDecoder.decodeByte(response, (byte) 118);
    }

    private static Byte parseModeReply(Boolean result, byte[] response) {
        return PacketDecoder.decodeByte(response, (byte) 121);
    }

    /**
     * 简单流程
     */
    private void startSimpleFlow() {
        // Feet mode sends 3, crutches and waist send 1, encoded with encodeByteValue rather than
        // the encodeValue used in the two-step flow.
        byte[] packet = null;
        if (mode == BodyMode.FEET_MODE) {
            packet = PacketEncoder.encodeByteValue(((byte) 3));
        } else if (mode == BodyMode.CRUTCHES_MODE || mode == BodyMode.WAIST_MODE) {
            packet = PacketEncoder.encodeByteValue(((byte) 1));
        }

        // Empty responses are dropped. Each non-empty one is decoded against command 113 and
        // handed to showErrorCode, whose updateResultView clears the subscription after the first
        // result. This flow has no retry, so any error goes to onFailure.
        final Disposable disposable = Observable.zip(
            BleCommandFactory.writeCommand(mac, packet),
            BleManager.getInstance().getResponseSubject(),
            (result, response) -> passThroughBytes(result, response))
            .filter(bytes -> hasData(bytes))
            .map(bytes -> parseFinalReply(bytes))
            .toFlowable(BackpressureStrategy.DROP)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ApiObserver<Byte>(context, false, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    startCountdown();
                }

                @Override
                protected void onFailure(final Throwable e) {
                    // Also stops the countdown before the failure state is shown.
                    disposables.clear();
                    tvTitle.setText(R.string.node_config_fail);
                    btn.setText(R.string.try_again);
                    btn.setEnabled(true);
                    btnClose.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(e.getMessage()))
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(Byte errorCode) {
                    if (!isDisposed()) {
                        // With command 113 (hex 71), status 7 shows config_error with 7107.
                        showErrorCode(errorCode, (byte) 113);
                    }
                }
            });

        disposables.add(disposable);
    }

    private static boolean hasData(byte[] bytes) {
        return bytes.length > 0;
    }

    private static byte[] passThroughBytes(Boolean result, byte[] bytes) {
        return bytes;
    }

    private static Byte parseFinalReply(byte[] bytes) {
        return PacketDecoder.decodeByte(bytes, (byte) 113);
    }

    /**
     * 显示结果
     */
    private void showResult(byte errno) {
        // Here both 0 and 3 count as success. Other codes show config_error with 79 (121 in hex)
        // followed by the status in hex; for example, status 5 gives 795.
        if (errno == 0 || errno == 3) {
            updateResultView(true, null);
        } else {
            String message = getString(R.string.config_error, Integer.toHexString(121) + Integer.toHexString(errno));
            updateResultView(false, message);
        }
    }

    /**
     * 根据错误码显示结果
     */
    private void showErrorCode(byte errno, byte command) {
        String message = null;
        // Only 0 is success here, unlike showResult, where 3 also succeeds.
        if (errno == 0) {
            updateResultView(true, null);
        } else {
            // Codes outside 1..8 leave message null, so updateResultView hides the tips line.
            // Codes 6 and 7 show the command in hex followed by the code; for example, command 118
            // and code 6 give 7606.
            switch (errno) {
                case 1:
                    message = getString(R.string.config_error_1);
                    break;
                case 2:
                    message = getString(R.string.config_error_lack_nodes);
                    break;
                case 3:
                    message = getString(R.string.config_error_3);
                    break;
                case 4:
                    message = getString(R.string.config_error_lack_nodes);
                    break;
                case 5:
                    message = getString(R.string.config_error_5);
                    break;
                case 6:
                    message = getString(R.string.config_error, Integer.toHexString(command) + "06");
                    break;
                case 7:
                    message = getString(R.string.config_error, Integer.toHexString(command) + "07");
                    break;
                case 8:
                    message = getString(R.string.config_error_8);
                    break;
            }
            updateResultView(false, message);
        }
    }

    /**
     * Every result, success or failure, re-enables the button and clears disposables, which stops
     * both the flow and the countdown.
     */
    private void updateResultView(boolean success, String message) {
        if (success) {
            tvTitle.setText(R.string.node_conf_success);
            btn.setText(R.string.i_know);
            btnClose.setVisibility(View.GONE);
            if (null != configSuccessListener) configSuccessListener.onConfigSuccess();
        } else {
            tvTitle.setText(R.string.node_config_fail);
            if (TextUtils.isEmpty(message)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(message);
            }
            btn.setText(R.string.try_again);
            btnClose.setVisibility(View.VISIBLE);
        }
        btn.setEnabled(true);
        disposables.clear();
    }

    private void startCountdown() {
        tvTitle.setText(R.string.config_ing);
        btnClose.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        btn.setEnabled(false);
        // intervalRange emits 1..75 one second apart, starting at once, and remainingSeconds shows
        // them on the button as 74..0. onComplete after the 75th tick marks the attempt failed.
        Observable.intervalRange(1, 75, 0, 1, TimeUnit.SECONDS)
            .map(time -> remainingSeconds(time))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Registered so that clearing the container in updateResultView or onFailure
                    // also stops the countdown.
                    disposables.add(disposable);
                }

                @Override
                public void onNext(Long seconds) {
                    btn.setText(seconds + "s");
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                    // The time limit ran out before any result arrived, so the failure state is
                    // shown with retry and close enabled.
                    disposables.clear();
                    tvTitle.setText(R.string.node_config_fail);
                    btn.setText(R.string.try_again);
                    btn.setEnabled(true);
                    btnClose.setVisibility(View.VISIBLE);
                }
            });
    }

    private Long remainingSeconds(Long time) {
        return (75 - time);
    }

    /**
     * Called when configuration succeeds, and again when the user taps the i_know button.
     */
    public interface OnConfigSuccessListener {
        void onConfigSuccess();
    }
}
