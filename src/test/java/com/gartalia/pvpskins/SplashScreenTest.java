/*
 * Launches the splash screen and checks that it shows its loading indicator at once and only later
 * starts the main screen.
 */
package com.gartalia.pvpskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsIndicatorThenOpensMainScreenAfterItsWait() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // After half a second the indicator shows and nothing has been started; peek reads the
        // queue without removing anything.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Intent next = null;
        // Polls up to 250 × 100 ms, about 25 seconds, for the start of the main screen.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
