/*
 * Robolectric tests of the interstitial view, run against a local backend that is started before
 * each test and stopped after it. The first test waits for the image to load and shows the ad. It
 * checks that the ad sits in the activity's content view with a bitmap, then clicks close and
 * checks the ad is detached and the events came in the order load, show, close. The second test
 * shows the ad before anything has loaded and expects it not to be attached and no events at all.
 */
package com.drateno.advert.adapter.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.drateno.sdk.kit.RR;
import com.drateno.stub.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1InterAdViewTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsItsImageOverTheActivityAndCloses() throws Exception {
        Yodo1InterAdView ad = newAd();
        // The image arrives off the main thread, so waitFor keeps idling the main looper until the
        // posted load callback runs.
        waitFor("loaded");

        ad.showYodo1Ads(activity);
        assertSame(activity.findViewById(android.R.id.content), ad.getParent());
        ImageView image = ad.findViewById(RR.id(activity, "drateno_iv_interimg"));
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        ad.findViewById(RR.id(activity, "drateno_iv_interclose")).performClick();
        assertNull(ad.getParent());
        // The exact list also proves that no click or load-failure event fired along the way.
        assertEquals(List.of("loaded", "shown", "closed"), events);
    }

    @Test
    public void showBeforeTheImageLoadedDoesNothing() {
        Yodo1InterAdView ad = newAd();
        // No waitFor comes first, so show runs before the load callback and must be ignored
        // without any event.
        ad.showYodo1Ads(activity);
        assertNull(ad.getParent());
        assertEquals(List.of(), events);
    }

    private Yodo1InterAdView newAd() {
        Yodo1InterAdView ad = new Yodo1InterAdView(activity);
        ad.setOnYodo1AdsCallback(new Yodo1InterAdView.OnYodo1AdsCallBack() {
            public void setOnAdLoadSuccessListener() { events.add("loaded"); }
            public void setOnAdShowSuccessListener() { events.add("shown"); }
            public void setOnAdLoadFailedListener() { events.add("load failed"); }
            public void setOnAdClickListener() { events.add("clicked"); }
            public void setOnAdCloseListener() { events.add("closed"); }
        });
        return ad;
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The loop gives up after 10 s without failing itself; the assertions that follow then
        // report the missing event.
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Each pass runs whatever the background work has posted to the main looper since the
            // last pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
