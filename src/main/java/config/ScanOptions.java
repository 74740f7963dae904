package config;

import scan.ScanDevice;

/**
 * What a scan is started with: it is told of every device the scan finds.
 */
public interface ScanOptions {

    void onDeviceFound(ScanDevice device);
}
