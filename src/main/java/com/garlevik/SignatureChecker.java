/*
 * Hashes the string form of the app's first signing certificate and compares it with a fixed
 * expected value; on a mismatch it posts a main-thread task that exits the process a few seconds
 * later. If the lookup fails or no signature is found, the app keeps running.
 */
package com.garlevik;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {

    public static void verifySignature(Context context) {
        Signature[] signatures = null;
        try {
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception ignored) {
        }

        // An exception above leaves signatures null, so the check returns without acting.
        if (signatures == null || signatures[0] == null) return;

        String sig = signatures[0].toCharsString();
        if (sig == null || sig.hashCode() == Integer.valueOf("386333006")) return;

        // Unexpected signature: exit the process after a random delay
        Handler handler = new Handler(Looper.getMainLooper());
        // nextInt(5) yields 0 to 4, so a draw of 3 gives 5 seconds.
        int delay = new Random().nextInt(5) + 2; // [2, 6] seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, delay * 1000);
    }
}
