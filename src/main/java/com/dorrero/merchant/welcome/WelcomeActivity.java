/*
 * Runs the launch screen: it asks the server for one startup advert, shows it if it loads, and
 * then moves on to MainActivity after a delay or when jump is tapped; pressing back leaves without
 * opening it. onCreate starts the banner request and the client-id upload, then builds the bitmap
 * callback that the banner response uses later. advertiseAnimation picks the wait, 5000 ms with an
 * advert or 1000 ms without, and posts TO_MAIN_ACTIVITY to mHandler. The hasLeft flag, shared by
 * jump, onKeyDown and toMainActivity, keeps that delayed message from starting MainActivity after
 * the user has already left.
 */
package com.dorrero.merchant.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.R;
import com.dorrero.merchant.comom.BaseActivity;
import com.dorrero.merchant.comom.MeiApplication;
import com.dorrero.merchant.comom.MeiUtils;
import com.dorrero.merchant.comom.entity.BannerList;

public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.iv_welcome)
    ImageView iv_welcome;
    @ViewInject(R.id.iv_advertise)
    ImageView iv_advertise;
    @ViewInject(R.id.btnJump)
    Button btnJump;

    /**
     * Wait before MainActivity opens when no advert is shown.
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;
    /**
     * How long the advert stays on screen before MainActivity opens, unless jump is tapped first.
     */
    private static final long ADVERTISE_TIME = 5000;
    /**
     * Message codes for mHandler; only TO_MAIN_ACTIVITY is ever posted in this class.
     */
    private static final int TO_MAIN_ACTIVITY = 1000;
    private static final int TO_GUIDE_ACTIVITY = 1001;

    /**
     * Passed to BitmapUtils.display; whether the image loads or fails decides between the advert
     * timing and the no-advert timing.
     */
    BitmapLoadCallBack<ImageView> callback;
    /**
     * Set once the user jumps or goes back, so a later delayed message cannot start MainActivity.
     */
    private boolean hasLeft=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewUtils.inject(this);

        // xUtils delivers the HTTP response on the main thread, so it cannot run before onCreate
        // finishes, and the callback assigned below is set by then.
        initInfo();

        // 返回图片
        callback = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                super.onLoadCompleted(container, uri, bitmap, config, from);
                advertiseAnimation(true);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                super.onLoadFailed(container, uri, drawable);
                advertiseAnimation(false);
            }
        };
    }

    /**
     * Created during construction on the main thread, so the delayed messages are handled on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_MAIN_ACTIVITY:
                    toMainActivity();
                    break;
                case TO_GUIDE_ACTIVITY:
                    // Also opens MainActivity, the same as TO_MAIN_ACTIVITY.
                    toMainActivity();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //初始化基础数据
    private void initInfo() {
        //初始化广告
        initBanner();
        doInitClientID();
    }

    private void doInitClientID() {
        // Sends only when all five checks pass: IS_SEND is not "ok", userid is positive, the
        // access token is non-empty, a CLIENT_ID saved by the push receiver exists, and the
        // network is connected.
        if (!"ok".equals(MeiApplication.meiSharedPreferences.getStringValue("IS_SEND")) && MeiApplication.user.userid > 0 && !TextUtils.isEmpty(MeiApplication.user.access_token) && !TextUtils.isEmpty(MeiApplication.meiSharedPreferences.getStringValue("CLIENT_ID")) && MeiUtils.isConnectNetWork(this)) {
            MeiUtils.sendClientId(String.valueOf(MeiApplication.user.userid), MeiApplication.user.access_token, MeiApplication.meiSharedPreferences.getStringValue("CLIENT_ID"));
        }
    }

    @OnClick(R.id.btnJump)
    void jump(View v) {
        // Runs while hasLeft is still false, then hasLeft is set so the pending delayed message
        // does nothing.
        toMainActivity();
        hasLeft = true;
    }

    private void initBanner() {
        // When offline, the request is skipped and the 1000 ms no-advert path is taken at once.
        if (MeiUtils.isConnectNetWork(this)) {
            RequestParams params = new RequestParams();
            // The request goes out as form body fields: command, version and locationcode.
            params.addBodyParameter("command","UP_C_AD");//请求的动作如商品列表
            params.addBodyParameter("version","1.0");//版本号
            params.addBodyParameter("locationcode","0002");//广告类型 商家App启动广告 0002
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, MeiUtils.serverUrl(), params, new RequestCallBack<Object>() {
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    try {
                        BannerList bannerList = JSON.parseObject(objectResponseInfo.result.toString(), BannerList.class);
                        // An empty list means no advert; a null content list throws here, and the
                        // catch below treats it the same way.
                        if (bannerList.content.size() > 0) {
                            BitmapUtils bitmapUtils = new BitmapUtils(WelcomeActivity.this);
                            // Only the first entry is shown; the callback then calls
                            // advertiseAnimation with true if the image loads or false if it
                            // fails.
                            bitmapUtils.display(iv_advertise, bannerList.content.get(0).pictureurl,callback);
                        } else {
                            advertiseAnimation(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        advertiseAnimation(false);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network or HTTP failure uses the same 1000 ms fallback.
                    advertiseAnimation(false);
                }
            });
        } else {
            advertiseAnimation(false);
        }
    }

    /**
     * Called once the advert outcome is known: true fades the splash image out and the advert in,
     * then waits ADVERTISE_TIME; false only waits SPLASH_DELAY_MILLIS.
     */
    private void advertiseAnimation(Boolean adLoaded) {
        if (adLoaded) {
            // 欢迎动画
            Animation disMissAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_dismiss);
            // Keeps the welcome image in its faded end state instead of letting it snap back.
            disMissAnimation.setFillAfter(true);
            iv_welcome.startAnimation(disMissAnimation);
            // The listener is attached after startAnimation, but it still gets onAnimationEnd,
            // because the animation runs on later frames.
            disMissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The jump button appears only after the splash has faded out, so it is never
                    // shown when no advert loaded.
                    btnJump.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The 5000 ms timer starts now, running alongside the animations rather than after
            // them.
            mHandler.sendEmptyMessageDelayed(TO_MAIN_ACTIVITY, ADVERTISE_TIME);
            // 广告动画
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_show);
            iv_advertise.startAnimation(showAnimation);
        } else {
            // With no advert, MainActivity opens after 1000 ms and the jump button stays hidden.
            mHandler.sendEmptyMessageDelayed(TO_MAIN_ACTIVITY, SPLASH_DELAY_MILLIS);
        }
    }

    private void toMainActivity() {
        // Skipped once the user has jumped or gone back, so MainActivity starts at most once from here.
        if(!hasLeft) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.mei_show, R.anim.mei_dismiss);
            finish();
        }
    }

    /**
     * Same transition and finish as toMainActivity, but without the hasLeft check.
     */
    private void toGuideActivity() {
        Intent guideIntent = new Intent(this, GuideActivity.class);
        startActivity(guideIntent);
        overridePendingTransition(R.anim.mei_show, R.anim.mei_dismiss);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears pending messages and sets hasLeft for those still to come, so MainActivity
        // does not open after the user has left.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            // Removing the queued messages is enough for those already posted; hasLeft also blocks
            // one posted later by a banner callback that is still pending.
            hasLeft = true;
            mHandler.removeMessages(TO_MAIN_ACTIVITY);
            mHandler.removeMessages(TO_GUIDE_ACTIVITY);
            // Finishes without starting another activity, so back leaves the launch screen
            // entirely.
            finish();
            return true;
        }
        // Other keys, and back key-up events, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


}
