/*
 * Robolectric tests for the video-ad player activity, each run against the stub backend with a
 * callback that records every ad event as a string. The tests register a duration for the cached
 * file with the shadow metadata retriever and the shadow media player, then build the activity.
 * They call surfaceCreated themselves and move the main looper's clock to step the countdown. The
 * three cases are a full play ending at the close button, a pause and resume in the middle, and a
 * file the player cannot open.
 */
package com.drateno.advert.adapter.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.stub.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1VPActivityTest {

    /**
     * The callback below fills this list in call order. The tests compare whole lists, so a
     * repeated or extra event makes them fail.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The static callback is replaced before each activity is built, so each test's activity
        // reports into that test's own list.
        Yodo1VideoAds.yodo1VideoCallback = new Yodo1VideoCallback() {
            public void onVideoShow() { events.add("show"); }
            public void onVideoFinish() { events.add("finish"); }
            public void onVideoClicked() { events.add("clicked"); }
            public void onVideoClosed() { events.add("closed"); }
            public void onVideoShowFailed(int code) { events.add("failed " + code); }
        };
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void playsTheCachedVideoWithItsCountdownAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With a 3000 ms duration the countdown reads "3" right after setup, before any looper
        // time has passed.
        cacheVideo(app, 3000);

        Yodo1VPActivity activity = Robolectric.buildActivity(Yodo1VPActivity.class,
                new Intent(app, Yodo1VPActivity.class).putExtra("orientation", 1)).setup().get();
        TextView countdown = activity.findViewById(RR.id(activity, "drateno_view_countdowm"));
        assertEquals("3", countdown.getText().toString());

        SurfaceView surface = activity.findViewById(RR.id(activity, "drateno_surfaceview_player"));
        SurfaceHolder holder = surface.getHolder();
        // The tests call surfaceCreated on every registered callback themselves; the show event is
        // expected only after this call and a looper idle.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show"), events);

        // One second of looper time takes the countdown from 3 to 2. Two more seconds reach 0 at
        // the end of the 3000 ms video, and by then finish must have fired exactly once and the
        // close page must be visible.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2", countdown.getText().toString());
        // Waits here, during playback, so that the close-page image is there for the shape check
        // below.
        waitForLandingPage(activity);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("0", countdown.getText().toString());
        assertEquals(List.of("show", "finish"), events);
        assertEquals(View.VISIBLE, activity.findViewById(RR.id(activity, "drateno_rel_closepage")).getVisibility());

        ImageView page = activity.findViewById(RR.id(activity, "drateno_iv_bgimage"));
        // With orientation extra 1, the close-page image is expected to be taller than it is wide.
        assertTrue(page.getDrawable().getIntrinsicHeight() > page.getDrawable().getIntrinsicWidth());

        activity.findViewById(RR.id(activity, "drateno_iv_close")).performClick();
        assertEquals(List.of("show", "finish", "closed"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepOnePlayerAndTheCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cacheVideo(app, 5000);

        ActivityController<Yodo1VPActivity> controller = Robolectric.buildActivity(Yodo1VPActivity.class,
                new Intent(app, Yodo1VPActivity.class).putExtra("orientation", 1)).setup();
        Yodo1VPActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(RR.id(activity, "drateno_surfaceview_player"));
        Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds into a 5000 ms video leaves 5000 − 2000 = 3000 ms, so the countdown still
        // reads "3".
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TextView countdown = activity.findViewById(RR.id(activity, "drateno_view_countdowm"));
        assertEquals("3", countdown.getText().toString());

        // Pausing must save the 2000 ms already played as the position. Resuming must not register
        // a second surface callback and must leave the countdown unchanged.
        controller.pause();
        assertEquals(2000, activity.position);
        controller.resume();
        assertEquals(1, callbacks.size());
        assertEquals("3", countdown.getText().toString());
    }

    @Test
    public void aVideoThatCannotBeReadReportsTheFailureAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the same cache path as cacheVideo, but the file is never written and the shadow
        // player throws FileNotFoundException for it. The activity must then report one failure
        // with MEDIA_ERROR_IO and finish.
        Uri video = Uri.parse(new File(app.getCacheDir(), "local_video.mp4").getAbsolutePath());
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, video), new FileNotFoundException());

        Yodo1VPActivity activity = Robolectric.buildActivity(Yodo1VPActivity.class,
                new Intent(app, Yodo1VPActivity.class)).setup().get();
        SurfaceView surface = activity.findViewById(RR.id(activity, "drateno_surfaceview_player"));
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        assertEquals(List.of("failed " + MediaPlayer.MEDIA_ERROR_IO), events);
        assertTrue(activity.isFinishing());
    }

    private static void cacheVideo(Application app, int durationMs) throws Exception {
        // Writes a short file at the cache path the failure test also uses. It then gives that
        // file the same duration in both the metadata-retriever shadow and the media-player
        // shadow; the provider answers for every data source.
        File video = new File(app.getCacheDir(), "local_video.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    // the closing page's image arrives in the background while the video plays
    private static void waitForLandingPage(Yodo1VPActivity activity) throws Exception {
        // Reads the private field by reflection and polls every 20 ms, idling the main looper each
        // time, until the field is set or 10 s of wall-clock time pass. On timeout it returns
        // without error, and the later assertions fail instead.
        Field bm = Yodo1VPActivity.class.getDeclaredField("bm");
        bm.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (bm.get(activity) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
