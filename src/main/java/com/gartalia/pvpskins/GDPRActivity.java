/*
 * Decides at launch whether to ask for ad-data consent, then moves on to the splash screen.
 * onCreate starts a background lookup of the advertising info, and its result comes back on the
 * main thread to onAdvertisingIdLoaded. That method skips the prompt when the lookup failed,
 * tracking is limited, or consent is already stored. Otherwise the consent layout is inflated and
 * wired: agreeing stores a flag in a shared preferences file and continues, declining shows a
 * notice and closes. inflateViews must run before setupContent, which uses the views it finds.
 */
package com.gartalia.pvpskins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GDPRActivity extends Activity implements AdvertisingIdListener {

    private TextView mainText;
    private TextView yesButton;
    private TextView noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself both as the listener and as the Context the lookup needs; no
        // layout is set until the result arrives.
        new AdvertisingIdTask(this).execute(this);
    }

    @Override
    public void onAdvertisingIdLoaded(AdvertisingIdClient.Info info) {
        // A null info means the lookup threw; it is handled like limited tracking, so no prompt
        // appears.
        if (info == null || info.isLimitAdTrackingEnabled()) {
            startActivity(new Intent(GDPRActivity.this, SplashScreen.class));
            finish();
        } else if (!hasGdprConsent(this)) {
            inflateViews();
            setupContent();
        } else {
            startActivity(new Intent(GDPRActivity.this, SplashScreen.class));
            finish();
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a plain string rather than a resource, so it is read
        // from nonLocalizedLabel.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private boolean hasGdprConsent(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("appodeal", MODE_PRIVATE);
        // Only the key's presence counts, whatever value it holds; declining never writes it, so
        // the prompt returns on the next launch.
        return prefs.contains("result_gdpr");
    }

    private void saveGdprConsent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appodeal", MODE_PRIVATE);
        prefs.edit().putBoolean("result_gdpr", true).apply();

    }

    private void inflateViews() {
        setContentView(R.layout.activity_gdpr);
        mainText = findViewById(R.id.tv_text);
        yesButton = findViewById(R.id.tv_yes);
        noButton = findViewById(R.id.tv_no);
    }

    private void setupContent() {
        String learnMore = getString(R.string.gdpr_learn_more);
        String mainTextString = getString(R.string.gdpr_main_text, getAppName(this));
        int learnMorePosition = mainTextString.indexOf(learnMore);
        int consentDialogLinkEnd = learnMorePosition + learnMore.length();
        final String privacyPolicyUrl = "https://www.appodeal.com/privacy-policy";
        SpannableString spannableText = new SpannableString(mainTextString);
        // The link spans the first occurrence of the learn-more phrase inside the formatted text;
        // the movement method set next is what makes the span respond to taps.
        spannableText.setSpan(new URLSpan(privacyPolicyUrl), learnMorePosition, consentDialogLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannableText);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                saveGdprConsent(GDPRActivity.this);
                startActivity(new Intent(GDPRActivity.this, SplashScreen.class));
                finish();
            }
        });
        noButton.setText(getString(R.string.gdpr_disagree));
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(GDPRActivity.this, getString(R.string.required), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        String disagreeWithContinuation = getString(R.string.gdpr_close).toUpperCase();
        SpannableString spannableString = new SpannableString(disagreeWithContinuation);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static class AdvertisingIdTask extends AsyncTask<Context, Void, AdvertisingIdClient.Info> {
        private AdvertisingIdListener listener;

        /**
         * Runs on a worker thread; the caller must pass at least one Context, as only the first is
         * used.
         */
        protected AdvertisingIdClient.Info doInBackground(Context... context) {
            return this.fetchAdvertisingInfo(context);
        }

        protected void onPostExecute(AdvertisingIdClient.Info result) {
            this.deliverResult(result);
        }

        public AdvertisingIdTask(AdvertisingIdListener listener) {
            this.listener = listener;
        }

        protected AdvertisingIdClient.Info fetchAdvertisingInfo(Context... context) {
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(context[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }

        protected void deliverResult(AdvertisingIdClient.Info result) {
            // Reached from onPostExecute on the main thread, so the listener may touch views.
            super.onPostExecute(result);
            this.listener.onAdvertisingIdLoaded(result);
        }


    }
}
