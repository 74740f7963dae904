package com.lanvavik.fog.model.event;

/** Rx events */
public class RxEvent {


    /**
     *
     * 用户信息更新
     *
     */
    public static class UserUpdate {

    }


    /**
     *
     *  设备状态更新
     *
     */
    public static class DeviceChange {

    }
}
