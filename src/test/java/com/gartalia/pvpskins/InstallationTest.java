/*
 * Drives the install screen opened for one pager position. The screen shows that position's skin
 * and, when the game's folder exists, copies the skin's asset into it as custom.png. It then
 * offers rate, later and share choices in a dialog. install creates the folder and returns that
 * dialog; choose taps a button and runs posted work on the main looper.
 */
package com.gartalia.pvpskins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstallationTest {

    /**
     * This is the install target; the activity needs it to exist already, so install creates it
     * and the failure test leaves it out.
     */
    private final File gameFolder = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");

    private Installation open(int position) {
        // The raw pager position travels in the "POSITION" extra, and the screen reduces it to a
        // skin itself.
        Intent intent = new Intent().putExtra("POSITION", position);
        return Robolectric.buildActivity(Installation.class, intent).setup().get();
    }

    private void choose(AlertDialog choices, int button) {
        choices.getButton(button).performClick();
        // Idling lets the work the button posted, such as toasts and activity starts, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With the game's folder there, taps install and returns the choices dialog it shows. */
    private AlertDialog install(Installation installation) {
        gameFolder.mkdirs();
        installation.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void showsSkinAndInstallCopiesItIntoTheGameFolder() throws Exception {
        // 1627 is 25 × 65 + 2, so this is skin 2: pic2 on screen and skin2.png copied.
        Installation installation = open(1627);
        ImageView image = installation.findViewById(R.id.imageView);
        assertEquals(R.drawable.pic2, shadowOf(image.getDrawable()).getCreatedFromResId());

        install(installation);
        byte[] expected;
        try (InputStream asset = installation.getAssets().open("skin2.png")) {
            // available() sizes the buffer, and the read must fill it in one call so the
            // comparison covers the whole asset.
            expected = new byte[asset.available()];
            assertEquals(expected.length, asset.read(expected));
        }
        assertArrayEquals(expected, Files.readAllBytes(new File(gameFolder, "custom.png").toPath()));
    }

    @Test
    public void withoutTheGameFolderInstallSaysItFailedAndOffersNoChoices() {
        Installation installation = open(3);
        installation.findViewById(R.id.button).performClick();
        assertFalse(gameFolder.exists());
        assertEquals(installation.getString(R.string.install_failed), ShadowToast.getTextOfLatestToast());
        // No dialog at all was shown in this test, so the choices never appear after a failure.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateShowsToastAndOpensStorePage() {
        Installation installation = open(0);
        // Positive is rate, negative is later, and neutral is share.
        choose(install(installation), DialogInterface.BUTTON_POSITIVE);
        assertEquals(installation.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(installation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.gartalia.pvpskins", next.getDataString());
    }

    @Test
    public void laterShowsToastAndOpensNothing() {
        Installation installation = open(0);
        choose(install(installation), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(installation.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(installation).getNextStartedActivity());
    }

    @Test
    public void shareSendsGreetingWithStoreLink() {
        Installation installation = open(0);
        choose(install(installation), DialogInterface.BUTTON_NEUTRAL);
        Intent next = shadowOf(installation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertEquals("text/plain", next.getType());
        // The greeting string is followed directly by the store web address, with no separator.
        assertEquals(installation.getString(R.string.hi) + "https://play.google.com/store/apps/details?id=com.gartalia.pvpskins",
                next.getStringExtra(Intent.EXTRA_TEXT));
    }
}
