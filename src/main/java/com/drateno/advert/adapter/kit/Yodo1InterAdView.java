/*
 * A self-contained interstitial ad view that inflates its own layout and starts fetching one ad
 * image as soon as it is constructed. A successful fetch stores the bitmap, sets the loaded flag
 * and reports through the callback. showYodo1Ads attaches the view over an activity's content only
 * once that flag is set. Tapping the image opens a landing page and the close button detaches the
 * view, with every event reported through the callback given to setOnYodo1AdsCallback.
 */
package com.drateno.advert.adapter.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.CacheMode;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.RR;

public class Yodo1InterAdView extends RelativeLayout {

    private RelativeLayout view;
    private Context context;
    private FrameLayout frameLayout;
    private ImageView adImg;
    private ImageButton adCloseBtn;
    private Bitmap bm;
    private boolean isLoded;

    private OnYodo1AdsCallBack adsCallBack;

    public Yodo1InterAdView(Context context) {
        super(context);
        this.context = context;
        // Because View.inflate is given this as root, the layout is attached to this view and the
        // returned root is this itself, so view is the object that gets added to and removed from
        // the activity.
        view = (RelativeLayout) View.inflate(context, RR.layout(context, "drateno_inter_view"), this);
        initView();
        loadAds();
    }


    private void initView() {

        adImg = findViewById(RR.id(context, "drateno_iv_interimg"));
        adCloseBtn = findViewById(RR.id(context, "drateno_iv_interclose"));
        adImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The landing URL is fixed, so every click opens the same page via ACTION_VIEW
                // before the click is reported.
                Uri content_url = Uri.parse("https://ads-landing.example/");
                intent.setData(content_url);
                context.startActivity(intent);
                adsCallBack.setOnAdClickListener();
            }
        });

        adCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The view is detached from the activity's content frame first, so the callback
                // sees the ad already gone.
                removeYodo1Ads();
                adsCallBack.setOnAdCloseListener();
            }
        });


    }

    /**
     * Reads true only after a successful image response, and no shown code sets it back to false.
     */
    public boolean adLoaded() {
        return isLoded;
    }

    /**
     * Each call builds a new queue and request, so repeated calls fetch again and overwrite bm on
     * success.
     */
    public void loadAds() {
        RequestQueue mQueue = NoHttp.newRequestQueue();
        Request<Bitmap> mRequest = NoHttp.createImageRequest("https://ad-resources.example/media/ad-test-resource/ad-interestital.png", RequestMethod.GET);
        OnResponseListener<Bitmap> adReponse = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                bm = response.get();
                isLoded = true;
                adsCallBack.setOnAdLoadSuccessListener();
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                adsCallBack.setOnAdLoadFailedListener();
            }

            @Override
            public void onFinish(int what) {

            }
        };

        // The network is tried first, and a previously cached copy of the image is used only if
        // that request fails.
        mRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        mQueue.add(1, mRequest, adReponse);
    }

    public void showYodo1Ads(Activity activity) {
        if (isLoded) {
            // android.R.id.content is the activity's root content frame, and it is kept so
            // removeYodo1Ads can detach from the same parent.
            frameLayout = activity.findViewById(android.R.id.content);
            frameLayout.addView(view);
            // The bitmap is applied at show time rather than in onSucceed, so the image view stays
            // empty until the ad is shown.
            adImg.setImageBitmap(bm);
            adsCallBack.setOnAdShowSuccessListener();
        }
    }

    public void removeYodo1Ads() {
        // This depends on frameLayout having been set by an earlier showYodo1Ads call.
        frameLayout.removeView(view);
    }


    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack mCallBack) {
        adsCallBack = mCallBack;
    }

    public interface OnYodo1AdsCallBack {
        public void setOnAdLoadSuccessListener();

        public void setOnAdShowSuccessListener();

        public void setOnAdLoadFailedListener();

        public void setOnAdClickListener();

        public void setOnAdCloseListener();

    }

}
