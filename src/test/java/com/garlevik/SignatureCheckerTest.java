/*
 * Checks under Robolectric that SignatureChecker.verifySignature posts no main-looper task for the
 * app's own signatures, but posts a delayed one once they are replaced.
 */
package com.garlevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    @Test
    public void schedulesExitOnlyForAForeignSignature() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        SignatureChecker.verifySignature(app);
        // Duration.ZERO here means no task is scheduled on the main looper.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        // Overwriting the stored package info changes the signatures that later lookups see.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        SignatureChecker.verifySignature(app);
        // Subtracting uptime turns the absolute schedule time into a delay, accepted anywhere from
        // 2000 to 6000 ms.
        long ahead = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(ahead >= 2000 && ahead <= 6000);
    }
}
