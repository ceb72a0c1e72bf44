/*
 * Checks that a dynamic proxy backed by VideoCallbackHandler turns each VideoCallback event into
 * one UnityPlayer message. Each message holds the target object name, the method name and a JSON
 * result. UnityPlayer keeps the messages it received, so they are cleared before each test and the
 * indexes below count from this test's first event.
 */
package com.drateno.mas.bridge.handler;

import static org.junit.Assert.assertEquals;

import com.drateno.mas.bridge.adapter.Yodo1MasAdapter.VideoCallback;
import com.drateno.mas.error.Yodo1MasError;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerTest {

    @Before
    public void clear() {
        UnityPlayer.clearMessages();
    }

    @Test
    public void videoEventsReachUnityAsJson() {
        // Every call on the proxy goes to the handler's invoke, so the interface needs no
        // hand-written implementation; the two strings become fields 0 and 1 of every message.
        VideoCallback listener = (VideoCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoCallback.class}, new VideoCallbackHandler("Drateno", "onVideo"));
        listener.onVideoShow();
        listener.onVideoClosed(true);
        listener.onVideoClosed(false);
        listener.onVideoShowFailed(new Yodo1MasError(-600201, "no fill"));

        List<String[]> messages = UnityPlayer.getMessages();
        assertEquals(4, messages.size());
        assertEquals("Drateno", messages.get(0)[0]);
        assertEquals("onVideo", messages.get(0)[1]);
        // Each event maps to one code: show gives 4, close with reward 1, close without reward 0,
        // and a show failure -1 whatever the error's own code. The key must read resulType
        // exactly.
        assertEquals("{\"resulType\":1003,\"code\":4}", messages.get(0)[2]);
        assertEquals("{\"resulType\":1003,\"code\":1}", messages.get(1)[2]);
        assertEquals("{\"resulType\":1003,\"code\":0}", messages.get(2)[2]);
        assertEquals("{\"resulType\":1003,\"code\":-1}", messages.get(3)[2]);
    }
}
