package com.yandex.mobile.ads.nativeads;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeImageAdViewTest {

    @Test
    public void holdsTheViewsSetOnIt() {
        Context context = RuntimeEnvironment.getApplication();
        NativeImageAdView adView = new NativeImageAdView(context);
        Button feedback = new Button(context);
        ImageView image = new ImageView(context);
        MediaView media = new MediaView(context);

        adView.setFeedbackView(feedback);
        adView.setImageView(image);
        adView.setMediaView(media);

        assertSame(feedback, adView.getFeedbackView());
        assertSame(image, adView.getImageView());
        assertSame(media, adView.getMediaView());
    }
}
