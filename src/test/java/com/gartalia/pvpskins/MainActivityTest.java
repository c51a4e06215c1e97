/*
 * Exercises the skin carousel. It covers the first-run page, keeping the page across pause and
 * resume, and opening the install screen for free skins. It also covers the locked-skin prompt
 * with its watch and no choices, and the scaling of the centred page. Each test gets a fresh
 * activity from launch, whose controller is kept for driving the lifecycle.
 */
package com.gartalia.pvpskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The view of the page in the middle, as the pager's adapter tags its fragment. */
    private View currentPage() {
        // FragmentPagerAdapter tags each fragment with the container id and the item id, which by
        // default is the position.
        String tag = "android:switcher:" + R.id.myviewpager + ":" + main.viewPager.getCurrentItem();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private void assertOpensInstallation(int page) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Installation.class.getName(), next.getComponent().getClassName());
        // The intent carries the raw page, not the skin number; -1 marks a missing extra.
        assertEquals(page, next.getIntExtra("POSITION", -1));
    }

    private void tapLockedSkinAndChoose(int button) {
        // Page 1629 is skin 4 (1629 − 1625), which the activity treats as locked, while 1628, skin
        // 3, is free.
        main.viewPager.setCurrentItem(1629);
        currentPage().performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.locked_skin), shadowOf(prompt).getTitle().toString());
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunShowsSkinZeroAndPageComesBackAfterPause() {
        // 1625 % 65 is 0, so the first page shows pic0.
        assertEquals(1625, main.viewPager.getCurrentItem());
        ImageView image = currentPage().findViewById(R.id.skinImage);
        assertEquals(R.drawable.pic0, shadowOf(image.getDrawable()).getCreatedFromResId());

        main.viewPager.setCurrentItem(1700);
        controller.pause().resume();
        assertEquals(1700, main.viewPager.getCurrentItem());
    }

    @Test
    public void tapOnFreeSkinOpensInstallation() {
        main.viewPager.setCurrentItem(1628);
        currentPage().performClick();
        assertOpensInstallation(1628);
    }

    @Test
    public void lockedSkinWatchOpensInstallationWithOrWithoutLoadedAd() {
        tapLockedSkinAndChoose(DialogInterface.BUTTON_POSITIVE);
        assertOpensInstallation(1629);

        // getNextStartedActivity removed the first intent, so the second check sees only the start
        // from this round; a loaded interstitial still leads to the install screen.
        Appodeal.markLoaded(Appodeal.INTERSTITIAL);
        tapLockedSkinAndChoose(DialogInterface.BUTTON_POSITIVE);
        assertOpensInstallation(1629);
        // 3 is Appodeal.INTERSTITIAL: showing the ad used up its loaded mark.
        assertEquals(false, Appodeal.isLoaded(3));
    }

    @Test
    public void lockedSkinNoOpensNothing() {
        tapLockedSkinAndChoose(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void centredPageIsDrawnLargerThanItsNeighbours() {
        MyLinearLayout page = (MyLinearLayout) main.getLayoutInflater().inflate(R.layout.skin_page, null);
        float[] positions = {0f, 0.5f, -1f, 2f};
        // The scale is 1.3 − 0.6 × min(|position|, 1), so 0.5 gives 1.0, and 2 is clamped to 1 and
        // gives 0.7 like −1.
        float[] expected = {1.3f, 1.0f, 0.7f, 0.7f};
        for (int i = 0; i < positions.length; i++) {
            main.pagerAdapter.transformPage(page, positions[i]);
            // The tolerance absorbs float rounding in that subtraction.
            assertEquals(expected[i], (float) ReflectionHelpers.getField(page, "mScaleBoth"), 1e-5f);
        }
    }
}
