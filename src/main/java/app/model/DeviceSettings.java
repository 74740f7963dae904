/*
 * Model with no state; create() simply returns a new instance on each call.
 */
package app.model;

public class DeviceSettings {

    public static DeviceSettings create() {
        return new DeviceSettings();
    }
}
