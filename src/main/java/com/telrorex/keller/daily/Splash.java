/*
 * Shows a launch screen that publishes the app's fixed settings into the MyApplication singleton
 * and then opens DailyActivity, sometimes after an interstitial ad. A handler on its own
 * HandlerThread stores the settings first (message 0). After the view-quote button is tapped, it
 * either waits out a timeout (message 2) or waits for the ad to close (message 3). The progress
 * dialog field is the shared signal between the ad callbacks and the handler thread: whichever
 * side finds it non-null and clears it takes over the transition. Ads are skipped when the stored
 * subscription flag is set, and are not loaded on the very first launch.
 */
package com.telrorex.keller.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class Splash extends Activity {

    private final String MasterName = "Helen Keller Says";
    private String dataBaseName = "helendaily";
    private String top_title = "Helen Keller";
    private final String about_master = "For years Helen Keller has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.";
    private final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private final String adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Resource ids that message 0 joins into one comma-separated string for MyApplication.
     */
    private int[] masterImageAray = new int[]{
            R.drawable.daily,
            R.drawable.daily1,
            R.drawable.daily2,
    };

    private int app_icon = R.drawable.launch_icon;
    private int ringtone_file = R.raw.chinese_music;
    private String rate_googlePLay_msg = "Rate Helen Keller Daily now on Google Play Store.";
    private String share_msg = "Share Helen Keller Daily with your fellow devotees!";

    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String inApp_productId = "ad_free_helen";

    private ProgressDialog mProgressDialog = null;
    private InterstitialAd interstitial;
    private boolean isNextActvityCalled, IsSubscriptionDone;
    private HandlerClass mHandler = null;
    private MyApplication myApplication;
    private String dbFilePath = "HelenKeller/dailypedia.db";

    /**
     * Gates both interstitial loading and the longer 5000 ms wait in onViewQuote.
     */
    private boolean isShowAdAtSplash = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        myApplication = MyApplication.getInstance();
        // Read once per onCreate, so a subscription bought elsewhere only takes effect the next
        // time this screen is created.
        IsSubscriptionDone = myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false);
        // Messages are handled on this background thread rather than the main thread, including
        // the startActivity calls in cases 2 and 3.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("UIHandler");
            handlerThread.start();
            mHandler = new HandlerClass(handlerThread.getLooper(), this);
        }
        // Message 0 copies the configuration into MyApplication shortly after the screen appears.
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the ad is requested again each time the activity becomes visible.
        loadFullScreenAd();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        displayToast("onUserLeaveHint");
        // Leaving the app clears the dialog and the pending message 2, so the next screen is not
        // opened in the background.
        cancelProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onViewQuote(View v) {
        // Schedules the fallback move to the next screen: 5000 ms when an ad may still arrive (not
        // subscribed, ads enabled), otherwise 1000 ms.
        mHandler.sendEmptyMessageDelayed(2, ((!IsSubscriptionDone) && isShowAdAtSplash) ? 5000 : 1000);
        progressBar();
        if (null != interstitial) {
            // An ad that is already loaded is shown at once; onAdOpened then clears the dialog and
            // the pending timeout.
            if (interstitial.isLoaded() && !IsSubscriptionDone) {
                interstitial.show();
            }
        }
    }

    private void progressBar() {
        try {
            // Besides blocking input, a non-null dialog tells onAdLoaded and message 2 that the
            // user is waiting for the next screen.
            mProgressDialog = ProgressDialog.show(Splash.this, "", "", true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            Log.e("", "exception :" + e);
            e.printStackTrace();
        }
    }

    private void cancelProgressBar() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Removing message 2 cancels the timeout fallback, so only one path leads to
            // DailyActivity.
            mHandler.removeMessages(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNextActvityCalled = true;
        // quitSafely drops messages whose due time is still in the future, so a pending message 2
        // or 3 will not start DailyActivity after destruction.
        mHandler.getLooper().quitSafely();
    }

    // Back navigation is disabled on the splash screen.
    @Override
    public void onBackPressed() {
    }

    private void loadFullScreenAd() {
        try {
            // Launch counter, default 1. First launch: 1 is not greater than 1, so no ad loads and
            // 2 is stored. Later launches read 2 and load the ad.
            int isShowFulScreenAd = myApplication.getSharedPreferences().getInt("isShowFulScreenAd", 1);
            if ((!IsSubscriptionDone) && isShowAdAtSplash && isShowFulScreenAd > 1) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(adUnitFscreen);
                Bundle extras = new Bundle();
                // Limits served ads to the PG content rating through the AdMob network extras.
                extras.putString("max_ad_content_rating", "PG");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayToast("onAdLoaded");
                        // Locks on the activity, the same monitor used by message 2 on the handler
                        // thread, so the ad and the timeout cannot both claim the transition.
                        synchronized (Splash.this) {
                            // The dialog is non-null only if the user tapped and is still waiting.
                            // An ad that loads before the tap is not shown here; onViewQuote shows
                            // it instead.
                            if ((!IsSubscriptionDone) && (mProgressDialog != null)) {
                                cancelProgressBar();
                                interstitial.show();
                            }
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        isNextActvityCalled = true;
                        // After the ad closes, message 3 opens DailyActivity 800 ms later.
                        mHandler.sendEmptyMessageDelayed(3, 800);
                        displayToast("onAdClosed " + isNextActvityCalled);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        displayToast("onAdLeftApplication");
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        displayToast("onAdOpened");
                        // Hides the button so it cannot be tapped again and schedule a second
                        // timeout while the ad is up.
                        findViewById(R.id.viewQuoteBtn).setVisibility(View.INVISIBLE);
                        cancelProgressBar();
                        super.onAdOpened();
                    }
                });
            } else {
                // Counter climbs from 1 to 2 and then stays there, because values of 2 or more
                // take the ad branch.
                if (isShowFulScreenAd < 2) {
                    myApplication.getEditor().putInt("isShowFulScreenAd", isShowFulScreenAd + 1);
                    myApplication.getEditor().commit();
                }
            }
        } catch (Exception e) {
            Log.e("", "exception :" + e);
            e.printStackTrace();
        }
    }

    private void displayToast(String str) {
    }

    // 0: store app configuration, 2: open next screen after timeout, 3: open next screen after ad closed
    private static class HandlerClass extends Handler {
        /**
         * A weak reference keeps queued messages from holding a finished activity in memory.
         */
        private final WeakReference<Splash> mSplash;

        HandlerClass(Looper looper, Splash splash) {
            super(looper);
            mSplash = new WeakReference<Splash>(splash);
        }

        @Override
        public void handleMessage(Message msg) {
            Splash splash = mSplash.get();
            if (splash == null) {
                // If the activity has been collected, the message is ignored.
                return;
            }
            switch (msg.what) {
                case 0:
                    try {
                        StringBuilder master = new StringBuilder();
                        // With three ids a, b and c, the string becomes "a,b,c," with a trailing
                        // comma.
                        for (int image : splash.masterImageAray) {
                            master.append(image).append(",");
                        }
                        MyApplication myApplication = MyApplication.getInstance();
                        myApplication.setDBFilePath(splash.dbFilePath);
                        myApplication.setShowAdAtSplash(splash.isShowAdAtSplash);
                        myApplication.setDataBaseName_db(splash.dataBaseName);
                        myApplication.setAdUnitId(splash.adUnitId);
                        myApplication.setInterstitalAdsId(splash.adUnitFscreen);
                        myApplication.setMastername(splash.MasterName);
                        myApplication.setAbout_master(splash.about_master);
                        myApplication.setApp_icon(splash.app_icon);
                        myApplication.setTop_title(splash.top_title);
                        myApplication.setMusic_raw(splash.ringtone_file);
                        myApplication.setMasterImgNames(master.toString());
                        myApplication.setRateGooglePlay_msg(splash.rate_googlePLay_msg);
                        myApplication.setShare_msg(splash.share_msg);
                        myApplication.setArrow_left_image(R.drawable.arrow_left);
                        myApplication.setArrow_right_image(R.drawable.arrow_right);
                        myApplication.setIn_app_billPublicKey(splash.base64EncodedPublicKey);
                        myApplication.setIn_app_productsId(splash.inApp_productId);
                    } catch (Exception e) {
                        Log.e("", "exception :" + e);
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    synchronized (splash) {
                        // A null dialog means the ad took over or the user left the app, so no
                        // navigation happens here.
                        if (splash.mProgressDialog == null) {
                            break;
                        }
                        splash.cancelProgressBar();
                    }
                    splash.displayToast("Load Next Screen: " + splash.isNextActvityCalled);
                    splash.isNextActvityCalled = true;
                    Intent myIntent = new Intent(splash, DailyActivity.class);
                    // CLEAR_TOP reuses an existing DailyActivity in the task and removes
                    // activities above it.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splash.startActivity(myIntent);
                    splash.finish();
                    break;

                case 3:
                    // No dialog check is needed here: message 3 comes only from onAdClosed, after
                    // onAdOpened has already cleared the dialog and the timeout.
                    myIntent = new Intent(splash, DailyActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splash.startActivity(myIntent);
                    splash.finish();
                    break;
            }
        }
    }
}
