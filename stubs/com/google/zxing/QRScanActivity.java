// Stand-in for the QR scanner's camera screen: answers at once with result 32 and extra "qr_code" from system property qr.code, or RESULT_CANCELED when it is unset.
package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QRScanActivity extends Activity {
    private static final int RESULT_SCANNED = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("qr.code");
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_SCANNED, new Intent().putExtra("qr_code", code));
        }
        finish();
    }
}
