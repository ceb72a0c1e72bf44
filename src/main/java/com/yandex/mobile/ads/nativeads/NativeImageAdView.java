/*
 * Holds the three child views of a native image ad, a feedback Button, an ImageView and a
 * MediaView, which callers register through the public setters and the package reads back through
 * the package-private getters. Each of these setters and getters first logs, then checks
 * DexBridge.isSDKEnabled; when enabled it times the call with StartTimeStats around the matching
 * Internal method, and when disabled setters do nothing and getters return placeholders. onMeasure
 * reports a zero size while disabled. Each public constructor logs before delegating to a private
 * one, which starts measurement before the superclass constructor and stops it afterwards.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * <p>View which holds native image ad.</p>
 */
public class NativeImageAdView extends t<ba> {

    /**
     * Null until setFeedbackView runs with the SDK enabled, or setFeedbackViewInternal is called
     * directly.
     */
    private Button feedbackView;
    /**
     * Set the same way as feedbackView, through setImageView or setImageViewInternal.
     */
    private ImageView imageView;
    /**
     * Set through setMediaView or setMediaViewInternal; null until then.
     */
    private MediaView mediaView;

    /**
     * Like each public constructor, computes logExecution inside the this(...) argument so logging
     * precedes the superclass constructor.
     */
    public NativeImageAdView(final Context context) {
        this(context, logExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;)V"));
    }

    public NativeImageAdView(final Context context, final AttributeSet attrs) {
        this(context, attrs, logExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    public NativeImageAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, logExecution("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    // Logs the constructor call and returns the measuring instance before delegating
    private static StartTimeStats logExecution(String message) {
        // The returned instance is later given stopMeasure by the private constructor once the
        // superclass constructor has returned.
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Runs the logging and measuring start before the superclass constructor and passes the context through
    private static Context beforeSuper(Context context, String message, String measureKey) {
        Logger.d(message);
        // The measure key is the package name and the method signature joined by "|".
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    /*package*/ final Button getFeedbackView() {
        // When enabled, returns the registered feedback Button, or null if none was set.
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->a()Landroid/widget/Button;");
        // While disabled each call builds a new Button on the application context, so two calls
        // never return the same object.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // SDK disabled: hand out a detached placeholder view
            return new Button(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->a()Landroid/widget/Button;");
        Button button = getFeedbackViewInternal();
        instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->a()Landroid/widget/Button;");
        return button;
    }

    /*package*/ final ImageView getImageView() {
        // When enabled, returns the registered ImageView, or null if none was set.
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->b()Landroid/widget/ImageView;");
        // While disabled a new ImageView is built on every call, never the registered one.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // SDK disabled: hand out a detached placeholder view
            return new ImageView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->b()Landroid/widget/ImageView;");
        ImageView view = getImageViewInternal();
        instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->b()Landroid/widget/ImageView;");
        return view;
    }

    /*package*/ final MediaView getMediaView() {
        // When enabled, returns the registered MediaView, or null if none was set.
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->c()Lcom/yandex/mobile/ads/nativeads/MediaView;");
        // While disabled the MediaView comes from DexBridge.generateEmptyObject rather than a
        // constructor.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // SDK disabled: hand out an empty placeholder object
            return (MediaView) DexBridge.generateEmptyObject("Lcom/yandex/mobile/ads/nativeads/MediaView;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.yandex.mobile.ads",
                "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->c()Lcom/yandex/mobile/ads/nativeads/MediaView;");
        MediaView view = getMediaViewInternal();
        instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->c()Lcom/yandex/mobile/ads/nativeads/MediaView;");
        return view;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With the SDK disabled the superclass measurement is skipped and the view reports 0 by 0,
        // so it takes no space in a layout.
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Call this method in order to set feedback {@link android.widget.Button} view.
     */
    public void setFeedbackView(final Button feedbackView) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setFeedbackView(Landroid/widget/Button;)V");
        // When disabled the argument is dropped and the previously stored view, initially null,
        // stays in place.
        if (DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.yandex.mobile.ads", "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setFeedbackView(Landroid/widget/Button;)V");
            setFeedbackViewInternal(feedbackView);
            instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setFeedbackView(Landroid/widget/Button;)V");
        }
    }

    /**
     * Call this method in order to set ad image {@link ImageView} view.
     */
    public void setImageView(final ImageView imageView) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setImageView(Landroid/widget/ImageView;)V");
        // Same pattern as setFeedbackView: ignored while disabled, timed around
        // setImageViewInternal otherwise.
        if (DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.yandex.mobile.ads", "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setImageView(Landroid/widget/ImageView;)V");
            setImageViewInternal(imageView);
            instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setImageView(Landroid/widget/ImageView;)V");
        }
    }

    /**
     * Stores the MediaView through setMediaViewInternal when enabled and ignores it otherwise.
     */
    public void setMediaView(final MediaView mediaView) {
        Logger.d("YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setMediaView(Lcom/yandex/mobile/ads/nativeads/MediaView;)V");
        if (DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.yandex.mobile.ads", "Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setMediaView(Lcom/yandex/mobile/ads/nativeads/MediaView;)V");
            setMediaViewInternal(mediaView);
            instance.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;->setMediaView(Lcom/yandex/mobile/ads/nativeads/MediaView;)V");
        }
    }

    /**
     * beforeSuper runs inside the super(...) argument list so logging and the measurement start
     * happen before the superclass constructor; stopMeasure follows once it returns.
     */
    private NativeImageAdView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats) {
        super(beforeSuper(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                attrs, defStyleAttr);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Same ordering as the three-argument variant, for the context-and-attributes constructor.
     */
    private NativeImageAdView(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(beforeSuper(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Same ordering again, for the context-only constructor.
     */
    private NativeImageAdView(Context context, StartTimeStats startTimeStats) {
        super(beforeSuper(context,
                "YandexMobileAds|SafeDK: Execution> Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;)V",
                "com.yandex.mobile.ads|Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;)V"));
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeImageAdView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Public and unchecked: stores the view even when the SDK is disabled, bypassing
     * setFeedbackView's logging and timing.
     */
    public void setFeedbackViewInternal(final Button feedbackView) {
        this.feedbackView = feedbackView;
    }

    /**
     * Stores the image view with no enable check, logging or timing.
     */
    public void setImageViewInternal(final ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Stores the media view with no enable check, logging or timing.
     */
    public void setMediaViewInternal(final MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * Plain field read used by getFeedbackView; it does no enable check itself.
     */
    Button getFeedbackViewInternal() {
        return feedbackView;
    }

    ImageView getImageViewInternal() {
        return imageView;
    }

    MediaView getMediaViewInternal() {
        return mediaView;
    }
}
