/*
 * Drives the app under Robolectric as scripted steps: start opens the launcher activity, and step
 * applies one action or clock advance, drains due work, follows any activity the app started and
 * returns a one-line screen summary. controller and activity always point at the current activity,
 * so step needs start first; SplashTest calls both directly.
 */
package com.telrorex.keller.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dailypedia.MyApplication;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The start command (README): runs the app in Robolectric as Android would, a line a step.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every intent opened, in order, the launcher one first; tests read its size and entries.
     */
    final List<Intent> started = new ArrayList<>();
    ActivityController<? extends Activity> controller;
    Activity activity;

    @Test
    public void run() throws Exception {
        System.out.println("start: " + start());
        // With no property, split gives one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                System.out.println(step + ": " + step(step));
            }
        }
    }

    // The launcher starts the MAIN/LAUNCHER activity. Frames take no time: only steps move the clock.
    String start() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return screen();
    }

    String step(String step) throws Exception {
        if (step.equals("tap")) {
            // A hidden button is not clicked, but the drain below still runs.
            View button = activity.findViewById(R.id.viewQuoteBtn);
            if (button.isShown()) {
                button.performClick();
            }
        } else if (step.startsWith("wait=")) {
            // E.g. wait=250: substring(5) leaves 250, and the main looper's clock advances 250 ms,
            // running every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else if (step.equals("leave")) {
            // Calls onUserLeaveHint on the current activity.
            controller.userLeaving();
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("restart")) {
            // The launcher activity reopens in the same process, so MyApplication and its
            // preferences keep their values.
            controller.pause().stop().destroy();
            return start();
        } else if (step.equals("left") || step.equals("right")) {
            // Child 0 is the left arrow and 2 the right, in the order DailyActivity adds them;
            // only valid on DailyActivity.
            arrows().getChildAt(step.equals("left") ? 0 : 2).performClick();
        }
        // What is due runs now: the main looper, each "UIHandler" looper, then what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only one started activity is followed per step; it replaces the current one, which is
        // destroyed first.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
            controller.pause().stop().destroy();
            open(intent);
        }
        return screen();
    }

    private void open(Intent intent) throws Exception {
        started.add(intent);
        // setup takes it through create, start, resume and visible; the class comes from the
        // intent's component, so the intent must name one.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        activity = controller.get();
    }

    ViewGroup arrows() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    String screen() {
        String line = activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" ";
        if (activity instanceof Splash) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Read from Splash's field by name; null means no ad object exists yet.
            InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitial");
            line += "dialog=" + (dialog != null && dialog.isShowing() ? "shown" : "none")
                    + " viewQuote=" + (activity.findViewById(R.id.viewQuoteBtn).isShown() ? "visible" : "hidden")
                    + " ad=" + (ad == null ? "none" : ad.isLoaded() ? "ready" : "not-ready");
        } else {
            ImageView image = (ImageView) arrows().getChildAt(1);
            line += "image=" + app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // The default 1 shows when the key was never written.
        return line + " counter=" + MyApplication.getInstance().getSharedPreferences().getInt("isShowFulScreenAd", 1);
    }
}
