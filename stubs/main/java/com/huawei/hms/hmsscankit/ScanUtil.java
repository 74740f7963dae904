// Replacement for the HMS scan kit (com.huawei.hms:scan, not served): decodes a bitmap with ZXing (com.google.zxing:core).
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {

    /** The codes found in the bitmap (at most one); empty when none of the asked types is found. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        // Only QR and Data Matrix codes are looked for, even when mode is 0, whereas the HMS scan
        // kit also reads one-dimensional formats such as EAN-13 and Code 128.
        List<BarcodeFormat> formats = new ArrayList<>();
        if (options.mode == 0 || (options.mode & HmsScanBase.QRCODE_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (options.mode == 0 || (options.mode & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return new HmsScan[]{new HmsScan(result.getText(), 1.0)};
        } catch (ReaderException e) {
            return new HmsScan[0];
        }
    }
}
