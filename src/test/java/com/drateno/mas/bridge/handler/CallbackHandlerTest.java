package com.drateno.mas.bridge.handler;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerTest {

    /** The method names the handler matches, as a listener that Unity's bridge proxies. */
    public interface VideoListener {
        void onVideoShow();

        void onVideoShowFailed(Object error);

        void onVideoClosed(boolean finished);
    }

    @Before
    public void clear() {
        UnityPlayer.clearMessages();
    }

    @Test
    public void videoEventsReachUnityAsJson() {
        VideoListener listener = (VideoListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoListener.class}, new VideoCallbackHandler("Drateno", "onVideo"));
        listener.onVideoShow();
        listener.onVideoClosed(true);
        listener.onVideoClosed(false);
        listener.onVideoShowFailed("no fill");

        List<String[]> messages = UnityPlayer.getMessages();
        assertEquals(4, messages.size());
        assertEquals("Drateno", messages.get(0)[0]);
        assertEquals("onVideo", messages.get(0)[1]);
        assertEquals("{\"resulType\":1003,\"code\":4}", messages.get(0)[2]);
        assertEquals("{\"resulType\":1003,\"code\":1}", messages.get(1)[2]);
        assertEquals("{\"resulType\":1003,\"code\":0}", messages.get(2)[2]);
        assertEquals("{\"resulType\":1003,\"code\":-1}", messages.get(3)[2]);
    }
}
