package com.gartalia.pvpskins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.appodeal.ads.Appodeal;
import com.wang.avi.AVLoadingIndicatorView;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        final AVLoadingIndicatorView avi = findViewById(R.id.avi);

        // Ad setup and initialization run on their own thread so onCreate returns at once.
        Thread adSetupThread = new Thread() {
            public void run() {
                String appKey = getString(R.string.appodeal_app_id);
                Appodeal.setTesting(false);
                Appodeal.disableLocationPermissionCheck();
                Appodeal.disableWriteExternalStoragePermissionCheck();
                Appodeal.disableNetwork(SplashScreen.this, "adcolony");
                Appodeal.disableNetwork(SplashScreen.this, "mopub");
                Appodeal.setMrecViewId(R.id.appodealMrecView);
                Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true);
                Appodeal.setAutoCache(Appodeal.BANNER_BOTTOM, true);
                Appodeal.setAutoCache(Appodeal.MREC, true);
                Appodeal.initialize(SplashScreen.this, appKey, Appodeal.INTERSTITIAL | Appodeal.BANNER_BOTTOM | Appodeal.MREC, true);
            }
        };

        // Waits 15 s, then opens the main screen whether or not initialization has finished, unless
        // the splash has finished meanwhile. An interrupt only shortens the wait, because the start
        // is in finally.
        Thread waitThread = new Thread() {
            public void run() {
                try {
                    // show the indicator on the UI thread
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            avi.smoothToShow();
                        }
                    });
                    sleep(15000); // 15 seconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    // hide the indicator on the UI thread
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            avi.smoothToHide();
                        }
                    });
                }
            }
        };
        adSetupThread.start();
        waitThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash off the back stack, so Back from the main screen
        // does not return here. Leaving early also finishes it, so the waiting thread then starts
        // no main screen.
        finish();
    }
}
