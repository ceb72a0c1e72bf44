package com.zenrofen.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tendcloud.tenddata.game.zw;
import com.tendcloud.tenddata.game.zy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void serviceAndReceiverStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, PushService.class);
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        assertSame(start, zy.getStarts().get(zy.getStarts().size() - 1));

        int before = zw.getReceived().size();
        app.sendBroadcast(new Intent(app, PushServiceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, zw.getReceived().size());
    }
}
