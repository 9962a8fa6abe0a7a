/*
 * Checks Splash and DailyActivity through Launch: each test starts the app afresh, runs steps and
 * matches fragments of the returned summary line, with expect failing on the whole line. Launch
 * moves the clock only on wait steps, so deadlines are pinned by checking one millisecond before
 * and at each.
 */
package com.telrorex.keller.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.dailypedia.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Launch launch = new Launch();

    private void expect(String step, String part) throws Exception {
        String line = launch.step(step);
        assertTrue(line, line.contains(part));
    }

    @Test
    public void launcherShowsSplashWithViewQuote() throws Exception {
        // counter=2 where the default is 1, so Splash has written the preference by the end of
        // start.
        assertEquals("Splash \"Helen Keller\" dialog=none viewQuote=visible ad=none counter=2", launch.start());
    }

    @Test
    public void handsItsConfigurationToMyApplicationAfter100ms() throws Exception {
        launch.start();
        MyApplication myApplication = MyApplication.getInstance();
        launch.step("wait=99");
        assertNull(myApplication.getTop_title());
        // 99 ms leaves the title unset and one more sets it, so the hand-off happens exactly 100
        // ms after start.
        launch.step("wait=1");
        // Splash's field, then MyApplication's
        String[] fields = ("dbFilePath dbFilePath isShowAdAtSplash showAdAtSplash dataBaseName dataBaseName_db adUnitId adUnitId"
                + " adUnitFscreen interstitalAdsId MasterName mastername about_master about_master app_icon app_icon"
                + " top_title top_title ringtone_file music_raw rate_googlePLay_msg rateGooglePlay_msg share_msg share_msg"
                + " base64EncodedPublicKey in_app_billPublicKey inApp_productId in_app_productsId").split(" ");
        // Pairs step by 2: fields[i] is read from Splash and fields[i+1] from MyApplication, e.g.
        // i=4 compares dataBaseName with dataBaseName_db.
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i], ReflectionHelpers.<Object>getField(launch.activity, fields[i]), ReflectionHelpers.<Object>getField(myApplication, fields[i + 1]));
        }
        assertEquals(R.drawable.daily + "," + R.drawable.daily1 + "," + R.drawable.daily2 + ",", myApplication.getMasterImgNames());
        assertEquals(R.drawable.arrow_left, myApplication.getArrow_left_image());
        assertEquals(R.drawable.arrow_right, myApplication.getArrow_right_image());
    }

    @Test
    public void firstStartCommitsTheCounterAndTheNextStartLoadsTheAd() throws Exception {
        assertTrue(launch.start().endsWith("ad=none counter=2"));
        // The ad exists only from the second start and turns ready after InterstitialAd's 1000 ms
        // load delay.
        expect("restart", "ad=not-ready");
        expect("wait=1000", "ad=ready");
    }

    @Test
    public void viewQuoteWithoutAdOpensDailyAfter5000ms() throws Exception {
        launch.start();
        expect("tap", "dialog=shown");
        Activity splash = launch.activity;
        expect("wait=4999", "Splash");
        expect("wait=1", "DailyActivity");
        // Index 1 is the DailyActivity intent, after the launcher one; the mask keeps only the
        // CLEAR_TOP bit.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launch.started.get(1).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(splash.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // false means the message was not queued, which Handler reports when its looper is
        // exiting.
        assertFalse(ReflectionHelpers.<Handler>getField(splash, "mHandler").sendEmptyMessage(9));
    }

    // Tapped after the ad loads, or before: DailyActivity opens once, 800 ms after the ad closes.
    @Test
    public void adShowsOnceAndDailyOpens800msAfterItCloses() throws Exception {
        launch.start();
        launch.step("restart");
        launch.step("wait=1000");
        // With the ad ready the tap shows it at once, with no dialog; it closes on the next turn
        // and DailyActivity follows 800 ms later.
        expect("tap", "dialog=none viewQuote=hidden");
        expect("wait=799", "Splash");
        expect("wait=1", "DailyActivity");
        launch.step("restart");
        // Tapped before the load: the dialog waits until the ad is ready 1000 ms after restart,
        // then the ad shows and closes.
        expect("tap", "dialog=shown viewQuote=visible");
        expect("wait=999", "dialog=shown");
        expect("wait=1", "dialog=none viewQuote=hidden");
        expect("wait=799", "Splash");
        expect("wait=1", "DailyActivity");
        launch.step("wait=5000");
        assertEquals(5, launch.started.size()); // three starts, and DailyActivity twice
    }

    @Test
    public void leavingWhileWaitingDropsTheJumpAndALaterTapWorks() throws Exception {
        launch.start();
        launch.step("tap");
        // Leaving closes the dialog and drops the pending jump, so Splash is still shown 5000 ms
        // later.
        expect("leave", "dialog=none");
        expect("wait=5000", "Splash");
        launch.step("tap");
        expect("wait=5000", "DailyActivity");
    }

    @Test
    public void backStaysOnSplash() throws Exception {
        launch.start();
        expect("back", "Splash");
        assertFalse(launch.activity.isFinishing());
    }

    @Test
    public void subscribedUserGetsNoAdAndDailyAfter1000ms() throws Exception {
        // Committed through the shared editor before start, so Splash sees the flag from its first
        // launch.
        MyApplication.getInstance().getEditor().putBoolean("IsSubscriptionDone", true).commit();
        launch.start();
        expect("restart", "ad=none");
        launch.step("tap");
        expect("wait=999", "Splash");
        expect("wait=1", "DailyActivity");
    }

    @Test
    public void dailyShowsTheTitleAndTheImagesBetweenTheArrows() throws Exception {
        launch.start();
        launch.step("tap");
        // The trailing space keeps "daily " from matching daily1 or daily2.
        expect("wait=5000", "DailyActivity \"Helen Keller\" image=daily ");
        expect("right", "image=daily1 ");
        expect("left", "image=daily ");
        // Left from the first image wraps to the last: (0 - 1 + 3) % 3 = 2.
        expect("left", "image=daily2 ");
    }
}
