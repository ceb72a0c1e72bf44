/*
 * Checks the reward-game path: after init with the default key the feature is enabled. Showing it
 * on the GooglePlay channel sends Unity a result carrying the reward, and an unknown channel sends
 * one carrying an error that names the channel.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasRewardGameTest {

    @Test
    public void theRewardOfTheAppKeysGameReachesUnityAnUnknownChannelFails() throws Exception {
        Activity activity = MasTestSupport.freshMas();
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        assertTrue(UnityYodo1Mas.isRewardGameEnable());

        UnityYodo1Mas.showRewardGame(MasTestSupport.APP_KEY, "GooglePlay");
        MasTestSupport.await(() -> MasTestSupport.lastMessage("onRewardGame") != null);
        JSONObject rewarded = new JSONObject(MasTestSupport.lastMessage("onRewardGame"));
        assertEquals(1007, rewarded.getInt("resulType"));
        assertEquals("100 coins", rewarded.getString("reward"));

        // Cleared so the next wait sees only the message from the second call, not the earlier
        // success.
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showRewardGame(MasTestSupport.APP_KEY, "NoSuchChannel");
        MasTestSupport.await(() -> MasTestSupport.lastMessage("onRewardGame") != null);
        JSONObject failed = new JSONObject(MasTestSupport.lastMessage("onRewardGame"));
        // Success and failure share the same result type and differ only by the reward or error
        // field.
        assertEquals(1007, failed.getInt("resulType"));
        assertTrue(failed.getString("error").contains("NoSuchChannel"));
    }
}
