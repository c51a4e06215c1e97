/*
 * Shows one chosen skin and installs it for the game by copying its asset to a fixed file on
 * external storage. The page index arrives as the POSITION extra and is reduced modulo 65, so the
 * same remainder picks both the preview drawable in showSkin and the asset in getSkinFileName. A
 * tap on the button copies the asset and, on success, offers a dialog to rate the app, share a
 * store link or close. An MREC ad is shown when the screen opens.
 */
package com.gartalia.pvpskins;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Installation extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw pager index, not yet reduced; it is 0 when the extra is missing.
     */
    private int position;
    private ImageView skinImage;
    /**
     * Kept as a field but rebuilt on each successful install, so it holds only the latest dialog's
     * setup.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Set from getPackageName just before each store or share link is built.
     */
    private String packageName = null;

    /**
     * The layout must be set before the views are looked up and before showSkin draws into the
     * image view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_installation);
        // Relies on the ad SDK having been set up earlier with this layout's MREC view id.
        Appodeal.show(this, Appodeal.MREC);

        Intent intent = getIntent();
        // Example: index 1630 gives 1630 % 65 = 5, so the preview is pic5 and the installed asset
        // is skin5.png.
        position = intent.getIntExtra("POSITION", 0);
        skinImage = findViewById(R.id.imageView);
        showSkin(position);
        // The same asset font is applied to the heading and the button.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font_for_skins.ttf");
        TextView textViewInstall = findViewById(R.id.textViewInstallation);
        textViewInstall.setTypeface(custom_font);
        Button button = findViewById(R.id.button);
        button.setTypeface(custom_font);
    }

    /**
     * The copy runs on the main thread before the choices appear. If it fails, a toast says so and
     * no choices show.
     */
    public void onClick(View v) {
        if (!copySkinToStorage(getSkinFileName(position))) {
            Toast.makeText(this, R.string.install_failed, Toast.LENGTH_LONG).show();
            return;
        }

        dialogBuilder = new AlertDialog.Builder(Installation.this);
        dialogBuilder.setTitle(R.string.done);
        dialogBuilder.setMessage(R.string.rate_us);
        // The positive button leads to the store listing so the user can rate the app.
        dialogBuilder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toasty.normal(Installation.this, getString(R.string.done)).show();
                packageName = getPackageName();

                try {
                    // Opens the store app's page for this package; when no app handles the market
                    // scheme, the web listing is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // The fallback uses a plain web address, which a browser can handle.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }
            }

        });
        dialogBuilder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closing only shows the confirmation toast; the skin is already written at this
                // point.
                Toasty.normal(Installation.this, getString(R.string.done)).show();
            }

        });
        // The neutral button shares a link to this app's listing rather than the skin itself.
        dialogBuilder.setNeutralButton(R.string.share, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                packageName = getPackageName();
                // A plain-text send intent lets the system pick the app that does the sharing.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The greeting string is joined directly to the listing link, so any separator
                // must be part of that string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.hi) + "https://play.google.com/store/apps/details?id=" + packageName);
                startActivity(sendIntent);
            }
        });

        // Back or a tap outside dismisses the dialog with no extra action.
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    /**
     * Overwrites the single custom.png each time, so only the last installed skin is kept. Returns
     * whether the skin was written.
     */
    public boolean copySkinToStorage(String skinFileName) {
        AssetManager assetManager = getAssets();
        byte[] buffer = null;

        try {
            // The asset is read whole into memory, with the buffer sized from available() before
            // the read.
            InputStream is = assetManager.open(skinFileName);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            // A failed read leaves buffer null; the method still goes on to the file step but
            // reports failure at the end.
            e.printStackTrace();
        }

        // Fixed path under external storage. The minecraftpe folder must already exist, or opening
        // the stream fails and the copy reports failure.
        File skinFile = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe", "custom.png");

        FileOutputStream skinStream = null;

        try {
            // FileOutputStream creates the file, or truncates an existing one, before anything is
            // written.
            skinStream = new FileOutputStream(skinFile);

            // A null buffer means nothing was read; the file is still opened and flushed but gets
            // no data.
            if (buffer != null) {
                skinStream.write(buffer);
            }

            // Flush and close finish the write before the method can report success.
            skinStream.flush();
            skinStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // True only when the asset was read and the write finished; a write error has already
        // returned false above.
        return buffer != null;
    }

    public String getSkinFileName(int position) {

        // Reduces the raw index to 0..64 for non-negative input; for example 130 gives skin0.png
        // and 66 gives skin1.png.
        return "skin" + (position % 65) + ".png";
    }

    /**
     * Picks the preview for a raw index, reduced the same way as in getSkinFileName.
     */
    public void showSkin(int position) {
        // Each branch tests the same remainder, so at most one matches per call; the tests are
        // separate ifs, so all 65 are checked every time. pic0 pairs with skin0.png, and so on.
        if (position % 65 == 0) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic0));
        }
        if (position % 65 == 1) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
        }
        if (position % 65 == 2) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
        }
        if (position % 65 == 3) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
        }
        if (position % 65 == 4) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
        }
        if (position % 65 == 5) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
        }
        if (position % 65 == 6) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
        }
        if (position % 65 == 7) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
        }
        if (position % 65 == 8) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
        }
        if (position % 65 == 9) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
        }
        // Drawable picN must show the same skin as asset skinN.png, because both are chosen by the
        // same remainder N.
        if (position % 65 == 10) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
        }
        if (position % 65 == 11) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
        }
        if (position % 65 == 12) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
        }
        if (position % 65 == 13) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
        }
        if (position % 65 == 14) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
        }
        if (position % 65 == 15) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
        }
        if (position % 65 == 16) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
        }
        if (position % 65 == 17) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
        }
        if (position % 65 == 18) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
        }
        if (position % 65 == 19) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
        }
        if (position % 65 == 20) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
        }
        // Every branch follows one pattern: the drawable name carries the remainder it is tested
        // against.
        if (position % 65 == 21) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
        }
        if (position % 65 == 22) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
        }
        if (position % 65 == 23) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
        }
        if (position % 65 == 24) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
        }
        if (position % 65 == 25) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
        }
        if (position % 65 == 26) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
        }
        if (position % 65 == 27) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
        }
        if (position % 65 == 28) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
        }
        if (position % 65 == 29) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
        }
        if (position % 65 == 30) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
        }
        if (position % 65 == 31) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
        }
        if (position % 65 == 32) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
        }
        if (position % 65 == 33) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
        }
        if (position % 65 == 34) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
        }
        if (position % 65 == 35) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
        }
        if (position % 65 == 36) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
        }
        if (position % 65 == 37) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
        }
        if (position % 65 == 38) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
        }
        if (position % 65 == 39) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
        }
        if (position % 65 == 40) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
        }
        if (position % 65 == 41) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
        }
        if (position % 65 == 42) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
        }
        if (position % 65 == 43) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
        }
        if (position % 65 == 44) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
        }
        if (position % 65 == 45) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
        }
        if (position % 65 == 46) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
        }
        if (position % 65 == 47) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
        }
        if (position % 65 == 48) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
        }
        if (position % 65 == 49) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
        }
        if (position % 65 == 50) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
        }
        if (position % 65 == 51) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
        }
        if (position % 65 == 52) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
        }
        if (position % 65 == 53) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
        }
        if (position % 65 == 54) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
        }
        if (position % 65 == 55) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
        }
        if (position % 65 == 56) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
        }
        if (position % 65 == 57) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
        }
        if (position % 65 == 58) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
        }
        if (position % 65 == 59) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic59));
        }
        if (position % 65 == 60) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic60));
        }
        if (position % 65 == 61) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic61));
        }
        if (position % 65 == 62) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic62));
        }
        if (position % 65 == 63) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic63));
        }
        // 64 is the largest remainder modulo 65; adding skins means a new branch and drawable
        // here, a new asset, and changing 65 here, in getSkinFileName and in MainActivity's lock
        // check.
        if (position % 65 == 64) {
            skinImage.setImageDrawable(getResources().getDrawable(R.drawable.pic64));
        }
    }

}
