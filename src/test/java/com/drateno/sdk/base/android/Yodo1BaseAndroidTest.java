/*
 * Checks three base Android helpers: the lifecycle utility that forwards process lifecycle events
 * to registered callbacks, a fragment activity that takes an image view built from layout
 * attributes, and the helper that maps an app file to a content URI. The lifecycle test registers
 * two recorders under one key and runs a single activity from create to stop, and only the first
 * registration hears the events. The URI test expects the provider's files path for a file in the
 * app's files directory.
 */
package com.drateno.sdk.base.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.drateno.hanglinerescue.R;

import com.drateno.sdk.base.android.lifecycle.Yodo1BaseAppLifecycleCallback;
import com.drateno.sdk.base.android.lifecycle.Yodo1BaseAppLifecycleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1BaseAndroidTest {

    /** Records the events a callback heard. */
    private static Yodo1BaseAppLifecycleCallback recorder(List<String> events) {
        return new Yodo1BaseAppLifecycleCallback() {
            public void create() { events.add("create"); }
            public void pause() { events.add("pause"); }
            public void resume() { events.add("resume"); }
            public void start() { events.add("start"); }
            public void stop() { events.add("stop"); }
        };
    }

    @Test
    public void processLifecycleReachesTheFirstCallbackOfEachKey() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // the platform creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Yodo1BaseAppLifecycleUtils.getInstance().registerLifecycleCallback(app, "k", recorder(first));
        // A second registration under the same key k does not replace the first, so this
        // recorder's list must stay empty.
        Yodo1BaseAppLifecycleUtils.getInstance().registerLifecycleCallback(app, "k", recorder(second));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Idling after setup runs the process lifecycle events that were posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // ProcessLifecycleOwner delays its pause and stop by a timeout under one second, so the
        // clock is advanced a full second to let them fire.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // One activity drives the whole process lifecycle, so the recorder hears each event from
        // create to stop exactly once, in order.
        assertEquals(List.of("create", "start", "resume", "pause", "stop"), first);
        assertTrue(second.isEmpty());
    }

    @Test
    public void fragmentActivitySetsAnImageViewMadeFromALayoutAsItsContentView() {
        Yodo1BaseFragmentActivity activity = Robolectric.buildActivity(Yodo1BaseFragmentActivity.class).setup().get();
        // the attributes a layout gives: app:srcCompat, read through appcompat's styleable
        Yodo1BaseImageView image = new Yodo1BaseImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(androidx.appcompat.R.attr.srcCompat, "@drawable/app_icon").build());

        // Setting the content view attaches the image to the activity's view tree, which makes the
        // activity its lifecycle owner.
        activity.setContentView(image);

        // A non-null drawable shows that srcCompat was read from the attribute set.
        assertNotNull(image.getDrawable());
        assertSame(activity, ViewTreeLifecycleOwner.get(image));
    }

    @Test
    public void fileProviderGivesAContentUriForTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "share.png");
        // The file may remain from an earlier run, so either a new file or an existing one is
        // accepted.
        assertTrue(file.createNewFile() || file.exists());

        Uri uri = Yodo1BaseUtils.getUriForFile(app, "com.drateno.hanglinerescue.fileprovider", file);
        // The authority must match the provider declared for the app, and the files directory maps
        // to the files path segment.
        assertEquals("content://com.drateno.hanglinerescue.fileprovider/files/share.png", uri.toString());
    }
}
