// Replacement for the HMS scan kit (com.huawei.hms:scan, not served): the code type flags the app passes.
package com.huawei.hms.ml.scan;

public class HmsScanBase {

    public static final int QRCODE_SCAN_TYPE = 1;

    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
}
