/*
 * Exercises the WeChat share and pay round trips under Robolectric with no WeChat app present. The
 * share test catches the intent the adapter starts, builds WXEntryActivity from it, then idles the
 * main looper for the callback. The pay test builds WXPayEntryActivity from intents that carry a
 * pay response, as WeChat would send back. answer packs a BaseResp with a chosen errCode into
 * intent extras, and payResp supplies the getType that BaseResp leaves abstract.
 */
package com.drateno.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.hanglinerescue.wxapi.WXEntryActivity;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.wechat.Yodo1WXCallbackFactory;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import jaldedor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

    private static Intent answer(BaseResp resp, int errCode) {
        // errCode is set first so that toBundle copies it into the extras.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle);
    }

    private static BaseResp payResp() {
        return new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
    }

    @Test
    public void webPageShareComesBackToItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Properties and the share helper are set up from the activity before the adapter map is
        // read; the WeChat adapter is looked up under the key "WECHAT" and cast to
        // ShareAdapterBase.
        Yodo1PropertiesUtils.getInstance().initProperties(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);
        ShareAdapterBase wechat = (ShareAdapterBase) Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().get("WECHAT");

        ChannelShareInfo info = new ChannelShareInfo();
        info.setShareUrl("https://www.publisher.example/");
        info.setShareTitle("Hangline Rescue");
        info.setIconName("app_icon");
        final List<Integer> results = new ArrayList<>();
        // The callback keeps only the code.
        wechat.shareTo(activity, Yodo1SNSType.Yodo1SNSTypeWeixinContacts, info, (code, msg, type) -> results.add(code));

        // The intent the share started; null here would mean shareTo launched nothing.
        Intent toWechatEntry = shadowOf(activity).getNextStartedActivity();
        assertNotNull(toWechatEntry);
        // Building WXEntryActivity from that same intent plays WeChat's reply. Idling the main
        // looper then lets the result reach the callback, which is expected once, with code 1.
        Robolectric.buildActivity(WXEntryActivity.class, toWechatEntry).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), results);
    }

    @Test
    public void payResultsReachThePayCallback() {
        final List<String> results = new ArrayList<>();
        // Records each pay answer as "pay <code>".
        Yodo1WXCallbackFactory.getInstance().setPayCallback(code -> results.add("pay " + code));

        // One entry activity per answer: ERR_OK is expected to arrive as code 1 and
        // ERR_USER_CANCEL as code 2, in that order.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(payResp(), BaseResp.ErrCode.ERR_OK)).setup();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(payResp(), BaseResp.ErrCode.ERR_USER_CANCEL)).setup();

        assertEquals(List.of("pay 1", "pay 2"), results);
    }
}
