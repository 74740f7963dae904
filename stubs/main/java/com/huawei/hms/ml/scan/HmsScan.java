// Replacement for the HMS scan kit (com.huawei.hms:scan, not served): one decoded code, its text and suggested zoom.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {

    private final String originalValue;

    private final double zoomValue;

    public HmsScan(String originalValue, double zoomValue) {
        this.originalValue = originalValue;
        this.zoomValue = zoomValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    /** 1.0 when no zoom is suggested. */
    public double getZoomValue() {
        return zoomValue;
    }
}
