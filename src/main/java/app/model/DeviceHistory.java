/*
 * An empty model class with no fields, methods or constructors declared.
 */
package app.model;

public class DeviceHistory {
}
