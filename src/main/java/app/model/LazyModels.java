/*
 * Groups the device model parts so that callers never get null from a getter. getStatus returns
 * the DeviceHistory held in deviceStatus, and getDeviceStatus returns the DeviceState held in
 * status. getSettings builds its object once and keeps it.
 */
package app.model;

// Getters fall back to a fresh, uncached instance when a part is not set.
public class LazyModels {

    private DeviceConfig config;
    private DeviceHistory deviceStatus;
    private DeviceSettings settings;
    private DeviceState status;

    private DeviceParams baseState;

    public DeviceConfig getConfig() {
        return config == null ? new DeviceConfig() : config;
    }

    public DeviceHistory getStatus() {
        return deviceStatus == null ? new DeviceHistory() : deviceStatus;
    }

    public DeviceParams getBaseState() {
        return baseState == null ? new DeviceParams() : baseState;
    }

    public DeviceState getDeviceStatus() {
        return status == null ? new DeviceState() : status;
    }

    public DeviceSettings getSettings() {
        // Unlike the other getters, this one stores the object it creates, so later calls return
        // that same instance and any changes to it last.
        if (settings == null) {
            settings = DeviceSettings.create();
        }
        return settings;
    }
}
