/*
 * A full-screen activity that plays a video from a fixed file in the app's cache directory,
 * alongside a countdown sized to that video's length. When playback completes, it swaps to an end
 * page showing a fetched background image, or a bundled splash if none arrived. The "orientation"
 * intent extra locks the screen and also picks which background to fetch. onCreate starts the
 * image request, and onResume runs a one-time setup that registers the surface callback and player
 * listeners. From then on, the surface lifecycle prepares the player and saves its position while
 * onPause pauses it. All events go to the static callback held by Yodo1VideoAds, and the back key
 * is swallowed, so the close icon or a playback failure are the ways out.
 */
package com.drateno.advert.adapter.kit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.drateno.sdk.kit.YLog;

import java.io.IOException;

public class Yodo1VPActivity extends Activity {

    private Yodo1CountDownView cdv;
    private Bitmap bm;
    private ImageView img_bg;
    private ImageView imgclose;
    private RelativeLayout rel_video, rel_down;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private SurfaceHolder holder;

    int position = 0;
    /**
     * Read once when the activity instance is created, so a callback assigned later does not reach
     * this instance.
     */
    private Yodo1VideoCallback callback = Yodo1VideoAds.yodo1VideoCallback;
    private boolean videoPause = false;
    private String videoPath = "";
    private boolean videoViewLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, which means portrait.
        int orientation = getIntent().getIntExtra("orientation", 1);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The no-title feature has to be requested before setContentView, which is why the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(RR.layout(this, "drateno_vp_activity"));
        initView();
        // The video is not downloaded here, and both the player and the metadata retriever read
        // this file as it already exists on disk.
        videoPath = getCacheDir().getAbsolutePath() + "/local_video.mp4";

        loadLoaingPage(orientation);

    }

    public void initView() {

        cdv = findViewById(RR.id(this, "drateno_view_countdowm"));
        surfaceView = this.findViewById(RR.id(this, "drateno_surfaceview_player"));
        rel_video = findViewById(RR.id(this, "drateno_rel_player"));
        rel_down = findViewById(RR.id(this, "drateno_rel_closepage"));
        img_bg = findViewById(RR.id(this, "drateno_iv_bgimage"));
        imgclose = findViewById(RR.id(this, "drateno_iv_close"));
        // Only the player object is created here, while its listeners are attached later in
        // loadVideoView.
        player = new MediaPlayer();
        img_bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://ads-landing.example/");
                intent.setData(content_url);
                startActivity(intent);
                callback.onVideoClicked();
            }
        });


        imgclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.onVideoClosed();
                finish();
            }
        });

        // Tapping the playing video reports a click but, unlike the end-page image, opens no link.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onVideoClicked();
            }
        });


    }

    /**
     * Runs on every onResume, but adds the surface callback and starts the countdown only the
     * first time.
     */
    public void loadVideoView() {
        if (videoViewLoaded) {
            return;
        }
        videoViewLoaded = true;
        try {
            surfaceView.getHolder().addCallback(new MyCallBack());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    YLog.d("Yodo1VP  播放成功 ： ");
                    callback.onVideoShow();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    YLog.d("Yodo1VP  播放完成 ： ");
                    callback.onVideoFinish();
                    // On completion the video container is hidden and the end page with its close
                    // icon is shown.
                    rel_video.setVisibility(View.GONE);
                    rel_down.setVisibility(View.VISIBLE);
                    // bm is null if the background request has not succeeded yet, in which case
                    // the bundled splash matching the current orientation is used instead.
                    if (bm != null) {
                        img_bg.setImageBitmap(bm);
                    } else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            img_bg.setImageResource(RR.drawable(Yodo1VPActivity.this, "yodo1splash_portrait"));
                        } else {
                            img_bg.setImageResource(RR.drawable(Yodo1VPActivity.this, "yodo1splash_landscape"));
                        }
                    }
                }
            });

            // Countdown length follows the cached video's duration, in seconds
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duratime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds, so "15480" becomes 15.48 and rounds to a
            // 15-second countdown. A missing value throws inside this try and lands in the empty
            // catch, so no countdown starts.
            int totalTime = (int) Math.round(Double.valueOf(duratime) / 1000);
            setCdvCountDown(totalTime);
            YLog.d("Yodo1VP  当前视频总时长 ： " + duratime);
            YLog.d("Yodo1VP  当前视频总时长 ： " + totalTime);
        } catch (Exception e) {
        }
    }


    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // This runs whenever the surface is created, including when it is recreated after the
            // activity returns to the foreground, so playback restarts from the saved position.
            Uri uri = Uri.parse(videoPath);
            player.setDisplay(holder);
            // The player is reset, given the file, prepared synchronously and sought back. For
            // example, a position of 7300 saved in onPause resumes about 7.3 seconds in.
            if (!player.isPlaying()) {
                try {
                    player.reset();
                    player.setDataSource(Yodo1VPActivity.this, uri);
                    player.prepare();
                    player.seekTo(position);
                    YLog.d("Yodo1VP  开始播放 ： " + position);
                } catch (IOException e) {
                    // Without a playable file there is nothing to show: the caller hears the
                    // failure and the screen, which back can't leave, closes.
                    e.printStackTrace();
                    callback.onVideoShowFailed(MediaPlayer.MEDIA_ERROR_IO);
                    finish();
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player.isPlaying()) {
                // The position is saved before stopping so that the next surfaceCreated can seek
                // back to it.
                position = player.getCurrentPosition();
                player.stop();
                YLog.d("Yodo1VP  当前播放市场 ： " + position);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

    }


    private void setCdvCountDown(int time) {
        cdv.setCountdownTime(time);
        cdv.startCountDown();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // videoPause was set by onPause, so returning to the screen shows the video container
        // again and hides the end page.
        if (videoPause) {
            videoPause = false;
            rel_video.setVisibility(View.VISIBLE);
            rel_down.setVisibility(View.GONE);
        }
        loadVideoView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A visible video container marks the video as paused even when the player is not
        // currently playing, for example before it has prepared.
        if (rel_video.getVisibility() == View.VISIBLE) {
            videoPause = true;
        }
        if (player != null && player.isPlaying()) {
            try {
                position = player.getCurrentPosition();
                player.pause();
                videoPause = true;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any IllegalStateException from these calls is swallowed so that destruction
            // completes, and the field is cleared afterwards.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player.reset();
                player = null;
            }
        } catch (IllegalStateException e) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps back from closing the screen, so leaving
        // goes through the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Fetches the end-page background that matches the orientation extra. Only a successful
     * response sets bm, and a failure leaves it untouched, so the completion handler falls back to
     * the bundled splash.
     */
    private void loadLoaingPage(int type) {
        String bg_url;

        // Type 1 is portrait, as in onCreate.
        if ( type == 1) {
            bg_url = "https://ad-resources.example/media/ad-test-resource/ad-video-landing-page-portrait.png";
        } else {
            bg_url = "https://ad-resources.example/media/ad-test-resource/ad-video-landing-page-landscape.png";
        }
        RequestQueue mQueue = NoHttp.newRequestQueue();
        Request<Bitmap> mRequest = NoHttp.createImageRequest(bg_url, RequestMethod.GET);
        OnResponseListener<Bitmap> mResponse = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                bm = response.get();
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
            }

            @Override
            public void onFinish(int what) {

            }
        };
        // The network is tried first, and a cached copy of the background is read only if that
        // request fails.
        mRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        mQueue.add(1, mRequest, mResponse);

    }


}
