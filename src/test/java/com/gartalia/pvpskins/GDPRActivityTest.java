/*
 * Checks how the consent gate behaves at launch. With no advertising info, with limited tracking,
 * or with an answer already saved, it goes straight to the splash screen; otherwise it shows the
 * consent text. A shadow replaces the advertising-ID lookup, and each test sets the info it wants
 * before launching. launchGate waits for the gate's lookup to settle before any assertion runs.
 * Consent is kept in the "appodeal" preferences under "result_gdpr", and the tests read and write
 * it there directly.
 */
package com.gartalia.pvpskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Instrumenting the identifier package lets Robolectric apply the shadow to a Play services class,
 * which it would not otherwise rewrite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GDPRActivityTest.ShadowAdvertisingIdClient.class,
        instrumentedPackages = "com.google.android.gms.ads.identifier")
public class GDPRActivityTest {

    /** Plays the device's Play services; with no info set, the real lookup runs and fails here. */
    @Implements(AdvertisingIdClient.class)
    public static class ShadowAdvertisingIdClient {
        /**
         * Static and shared by every launch in a test, so clearInfo resets it after each test.
         */
        static AdvertisingIdClient.Info info;

        @Implementation
        public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws Exception {
            // Shadow.directlyOn calls the unshadowed method, so
            // withoutPlayServicesGoesStraightToSplash sees how the gate handles the lookup's
            // failure.
            return info != null ? info : Shadow.directlyOn(AdvertisingIdClient.class, "getAdvertisingIdInfo",
                    ReflectionHelpers.ClassParameter.from(Context.class, context));
        }
    }

    @After
    public void clearInfo() {
        ShadowAdvertisingIdClient.info = null;
    }

    /** Starts the gate as Android does and waits for its background lookup to be delivered. */
    private GDPRActivity launchGate() throws InterruptedException {
        GDPRActivity gate = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        // Polls at most 400 × 25 ms, about ten seconds, and stops once the gate finishes or its
        // consent text exists; idling the main looper on each pass runs whatever the lookup posted
        // back.
        for (int i = 0; i < 400 && !gate.isFinishing() && gate.findViewById(R.id.tv_text) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return gate;
    }

    private SharedPreferences consentPrefs(Context context) {
        return context.getSharedPreferences("appodeal", Context.MODE_PRIVATE);
    }

    private void assertOpensSplash(GDPRActivity gate) {
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void withoutPlayServicesGoesStraightToSplash() throws Exception {
        assertOpensSplash(launchGate());
    }

    @Test
    public void limitedTrackingOrSavedConsentGoesStraightToSplash() throws Exception {
        // With limit-ad-tracking true, the gate skips the question.
        ShadowAdvertisingIdClient.info = new AdvertisingIdClient.Info("id", true);
        assertOpensSplash(launchGate());

        ShadowAdvertisingIdClient.info = new AdvertisingIdClient.Info("id", false);
        // A saved answer is enough even when it is false; commit writes synchronously, before the
        // gate reads it.
        consentPrefs(RuntimeEnvironment.getApplication())
                .edit().putBoolean("result_gdpr", false).commit();
        assertOpensSplash(launchGate());
    }

    @Test
    public void consentScreenLinksPolicyAndYesSavesConsent() throws Exception {
        ShadowAdvertisingIdClient.info = new AdvertisingIdClient.Info("id", false);
        GDPRActivity gate = launchGate();
        // Tracking is allowed and nothing is saved, so the gate stays open to ask.
        assertFalse(gate.isFinishing());

        TextView text = gate.findViewById(R.id.tv_text);
        Spanned spanned = (Spanned) text.getText();
        assertTrue(spanned.toString().contains(gate.getString(R.string.app_name)));
        // There must be exactly one link span, and its visible text must be the learn-more string.
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://www.appodeal.com/privacy-policy", links[0].getURL());
        assertEquals(gate.getString(R.string.gdpr_learn_more),
                spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        gate.findViewById(R.id.tv_yes).performClick();
        assertTrue(consentPrefs(gate).getBoolean("result_gdpr", false));
        assertOpensSplash(gate);
    }

    @Test
    public void noShowsRequiredToastAndSavesNothing() throws Exception {
        ShadowAdvertisingIdClient.info = new AdvertisingIdClient.Info("id", false);
        GDPRActivity gate = launchGate();

        gate.findViewById(R.id.tv_no).performClick();
        assertEquals(gate.getString(R.string.required), ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());
        // No finishes the gate without storing any answer, so with tracking allowed the question
        // is asked again on the next launch.
        assertFalse(consentPrefs(gate).contains("result_gdpr"));
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
    }
}
