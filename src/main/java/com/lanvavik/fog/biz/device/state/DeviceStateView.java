/*
 * Lets the presenter hand each decoded node status to the screen.
 */
package com.lanvavik.fog.biz.device.state;

import packet.NodeStatus;

public interface DeviceStateView {
    void showDeviceState(NodeStatus deviceState);
}
