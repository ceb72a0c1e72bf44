/*
 * Exercises the GooglePlay channel's account adapter against PlayGames. Each test resets PlayGames
 * and the stored player id, builds an activity, inits the SDK builder, gets the adapter from the
 * factory and sets a user-center id. Callbacks append strings to results, and idle runs the main
 * looper and returns the newest entry, so a test can call the adapter, idle and compare the
 * answer. Sign-in needs the Play services package; before sign-in, score, achievement and cloud
 * calls return false or report no login.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.google.android.gms.games.PlayGames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Play Games through the GooglePlay channel's account adapter: sign-in, scores, achievements, saved games. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayAccountAdapterTest {
    /**
     * Every callback writes here, so the entries are in the order the adapter answered.
     */
    private final List<String> results = new ArrayList<>();
    private final ChannelSDKLoginCallback loginCallback = new ChannelSDKLoginCallback() {
        @Override
        public void onLogin(String uid, String name, Object extra) {
            results.add("login " + uid);
        }

        @Override
        public void onFailed(int code, int subCode, String msg) {
            results.add("failed " + code + " " + msg);
        }
    };
    /**
     * Results are written as status, a space, then the message, so status 1 with an empty message
     * reads as 1 followed by a space.
     */
    private final ChannelSDKPayCallback resultCallback = (status, code, msg) -> results.add(status + " " + msg);
    private Activity activity;
    private AccountAdapterBase adapter;

    @Before
    public void setUp() {
        PlayGames.reset();
        // The player id is static, so it is cleared for each test; sign-in must set it again.
        GooglePlayConstants.playerId = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Builder.getInstance().init(activity, "gp-test", "");
        adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay").getAccountAdapter();
        Yodo1AccountHelper.getInstance().setYid("yid-gp");   // logged in with the user center
    }

    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing has answered yet, so a missing callback fails the comparison
        // instead of throwing.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    private void signIn() {
        installPlayServices();
        adapter.login(activity, false, "", loginCallback);
        idle();
    }

    @Test
    public void signInGivesThePlayer() {
        signIn();
        // The login callback gets the id that sign-in stored in GooglePlayConstants.playerId, and
        // that id must not be empty.
        assertEquals("login " + GooglePlayConstants.playerId, results.get(0));
        assertFalse(GooglePlayConstants.playerId.isEmpty());
        assertTrue(adapter.isLoggin(activity));
    }

    @Test
    public void signInFailsWithoutPlayServices() {
        adapter.login(activity, false, "", loginCallback);
        // Without the Play services package, login fails with code 0 and the message SignIn
        // Failed, and the adapter stays logged out.
        assertEquals("failed 0 SignIn Failed", idle());
        assertFalse(adapter.isLoggin(activity));
    }

    @Test
    public void scoresAndAchievementsReachPlayGamesOnceSignedIn() {
        assertFalse(adapter.updateScore(activity, "board", 120));
        assertFalse(adapter.getAchievementSteps(activity, resultCallback));
        // Only getAchievementSteps reports through the callback before sign-in; updateScore just
        // returns false, so results holds a single entry.
        assertEquals("0 no login", results.get(0));

        signIn();
        assertTrue(adapter.updateScore(activity, "board", 120));
        assertTrue(adapter.updateScore(activity, "board", 80));
        assertTrue(adapter.achievementsUnlock(activity, "steps", 2));
        assertTrue(adapter.achievementsUnlock(activity, "steps", 3));
        // A step count of -1 unlocks the achievement outright instead of adding steps.
        assertTrue(adapter.achievementsUnlock(activity, "boss", -1));
        assertTrue(adapter.getAchievementSteps(activity, resultCallback));

        assertEquals("1 ", idle());
        // Of the two scores, 120 and 80, the stored one is 120, and the steps 2 and 3 add up to 5.
        assertEquals(Long.valueOf(120), PlayGames.getSubmittedScore("board"));
        assertEquals(5, PlayGames.getAchievementSteps("steps"));
        assertTrue(PlayGames.isAchievementUnlocked("boss"));
    }

    @Test
    public void cloudSaveIsLoadedBack() {
        // Loading before sign-in returns false at once.
        assertFalse(adapter.loadToCloud(activity, "slot", resultCallback));
        signIn();
        adapter.saveToCloud(activity, "slot", "level=7");
        idle();
        // The saved game holds the UTF-8 bytes of the string, and loading returns it through the
        // callback as status 1 followed by the text.
        assertArrayEquals("level=7".getBytes(StandardCharsets.UTF_8), PlayGames.getSavedGame("slot"));

        assertTrue(adapter.loadToCloud(activity, "slot", resultCallback));
        assertEquals("1 level=7", idle());
    }
}
