/*
 * Shows the skin carousel and sends the chosen page to the install screen. onResume rebuilds the
 * pager and adapter and jumps to the page saved by onPause, so viewPager exists only after the
 * first onResume. A tap checks the page's remainder modulo 65: remainders 0 to 3 open the install
 * screen at once, and higher ones first ask the user to watch an interstitial ad. The
 * interstitial's close callback, registered in onCreate, is what opens the install screen after
 * the ad.
 */
package com.gartalia.pvpskins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public SkinPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);

        // These callbacks are set on the ad SDK's static entry point; only closing an ad triggers
        // navigation, and it reads the pager's page at that moment.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {

            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                openInstallation();
            }
        });

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font_for_skins.ttf");
        TextView textViewMain = findViewById(R.id.textViewMain);
        textViewMain.setTypeface(custom_font);
    }

    public void onClick(View view) {

        int position = viewPager.getCurrentItem();
        // Example: page 1629 gives 4, which is locked; page 1628 gives 3, which opens directly.
        int skinPriority = position % 65;
        if (skinPriority > 3) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.locked_skin);
            builder.setMessage(R.string.watch_video);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.watch, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        Appodeal.show(MainActivity.this, Appodeal.INTERSTITIAL);
                    } else {
                        // With no ad ready the locked skin opens without one, so a failed load
                        // never blocks installing.
                        openInstallation();
                    }
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else {
            openInstallation();
        }
    }

    public void openInstallation() {
        Intent intent = new Intent(MainActivity.this, Installation.class);
        // sending pos.
        intent.putExtra("POSITION", viewPager.getCurrentItem());
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.onResume(this, Appodeal.BANNER_BOTTOM);
        // restore the last page from shared preferences
        prefs = getPreferences(MODE_PRIVATE);
        // The default 1625 is 25 times 65, so a first launch starts on a page with remainder 0.
        int currentPageFromPrefs = prefs.getInt("currentPos", 1625);

        viewPager = findViewById(R.id.myviewpager);
        pagerAdapter = new SkinPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter also serves as the page transformer, so it styles pages as they scroll.
        viewPager.setPageTransformer(false, pagerAdapter);

        viewPager.setCurrentItem(currentPageFromPrefs);
        // Three pages on each side stay built, and the negative margin below pulls neighbouring
        // pages in to overlap the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(-300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs = getPreferences(MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Saving the raw index, not the remainder, lets onResume return to the exact page.
        prefsEditor.putInt("currentPos", viewPager.getCurrentItem());
        prefsEditor.apply();
    }

}
