/*
 * Connects a Cocos JavaScript game to a rewarded-video ad SDK and reports ad events back to the
 * script. init() must run first: on the UI thread it initializes the SDK once, which sets sInit,
 * and then starts it. CacheReward then creates the shared TTAdNative once and loads an ad through
 * a new AdLoadListener kept in mAdLoadListener. ShowReward asks that same listener to play the ad
 * it holds. Load results and playback events reach the game as numeric state codes with an escaped
 * label, through sdk.ad.onCacheReward and sdk.ad.onShowReward, evaluated on the game thread.
 */
package com.valmenia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TTAdManagerHolder {
    /**
     * Set only by doInit after the first TTAdSdk.init, so the SDK is initialized once per process;
     * get() refuses to run until it is true.
     */
    private static boolean sInit;
    static final int version = 1;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_NAME = "钓鱼吧少年";
    private static boolean Debug = true;
    private static final String TAG = "TTAdManagerHolder";
    /**
     * Created on the first CacheReward that gets past get() and reused for every later load.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Replaced on every loadAd, so ShowReward always acts on the listener of the most recent load
     * request.
     */
    private static AdLoadListener mAdLoadListener;

    public static void CacheReward(String codeId, String userid) {
        AppActivity app = AppActivity.app;
        if (app == null) {
            return;
        }

        // If init has not set sInit yet, get() throws, the catch below prints the trace, and no ad
        // is requested.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTTAdNative == null) {
                        TTAdManager adManager = get();
                        get().requestPermissionIfNecessary(app);
                        mTTAdNative = adManager.createAdNative(app);
                    }

                    loadAd(codeId, userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void ShowReward() {
        Activity app = AppActivity.app;
        if (app == null) {
            return;
        }

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stays null until a CacheReward call has reached loadAd, so showing before
                    // any load only logs an error and sends nothing to the game.
                    if (mAdLoadListener == null) {
                        Log.e(TAG, "请先加载广告: ");
                        return;
                    }
                    mAdLoadListener.showAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static int Version() {
        return version;
    }

    /**
     * 通过appid进行sdk的初始化
     */
    private static TTAdConfig buildConfig(Context context) {
        // Builds the SDK configuration from the fixed app id and name, with mediation on and a
        // custom controller attached; debug logging follows the Debug field.
        return new TTAdConfig.Builder()
                //穿山甲平台上创建应用的appID
                .appId(APP_ID)
                .useTextureView(true)
                //穿山甲平台上创建应用时设置的应用名称
                .appName(APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true) //允许sdk展示通知栏提示
                .debug(Debug)//调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .useMediation(true)
                .customController(getTTCustomController())//穿山甲广告平台自定义数据

                .build();
    }

    /**
     * 初始化sdk ===穿山甲广告平台
     */
    private static void doInit() {
        AppActivity app = AppActivity.app;
        if (app == null) {
            Log.i(TAG, "error app");
            return;
        }

        // Only the first call initializes, but start is called on every doInit call, including
        // repeats.
        if (!sInit) {
            //初始化sdk
            TTAdSdk.init(app, buildConfig(app));
            sInit = true;
        }

        // Both start callbacks only log the SDK readiness, and on failure the code and message;
        // nothing is reported to the game.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "start.success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "start.fail: " + TTAdSdk.isSdkReady());
                Log.e(TAG, "start.fail:  code = " + code + " msg = " + msg);
            }
        });
    }

    public static TTAdManager get() {
        // Callers get an unchecked exception rather than a null manager when the SDK was never
        // initialized.
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 权限控制类。
     */
    private static TTCustomController getTTCustomController() {
        // Each override returns the superclass value unchanged, so the controller and its privacy
        // config answer exactly as the SDK's base classes do.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

        };
    }

    public static void init() {
        // AppActivity.app is used without a null check here, so the activity must exist before
        // init is called.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //step1:初始化sdk
                doInit();
            }
        });
    }

    private static void loadAd(String codeId, String userid) {
        Log.e(TAG, "loadAd: " + codeId + ", userid:" + userid);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(userid)
                .build();
        //请求激励视频广告
        mAdLoadListener = new AdLoadListener(AppActivity.app);
        // The previous listener and any ad it held are dropped once this assignment runs, so
        // ShowReward can no longer play an ad loaded by an earlier request.
        mTTAdNative.loadRewardVideoAd(adSlot, mAdLoadListener);
    }

    /**
     * Holds at most one loaded ad at a time and maps load callbacks to onCacheReward codes: 1
     * loaded, 2 cached, 3 error.
     */
    private static class AdLoadListener implements TTAdNative.RewardVideoAdListener {
        private TTRewardVideoAd mAd;
        AppActivity mActivity = AppActivity.app;

        public AdLoadListener(AppActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(int code, String message) {
            String msg = "Callback --> onError: " + code + ", " + message;
            Log.e(TAG, msg);
            updateCacheRewardJS(3, message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.e(TAG, "Callback --> onRewardVideoAdLoad");
            // Both the load and the cache callbacks call handleAd; because mAd is set by whichever
            // arrives first, the second call returns early and the listeners are attached only
            // once.
            updateCacheRewardJS(1, "onRewardVideoAdLoad");
            handleAd(ad);
        }

        public void handleAd(TTRewardVideoAd ad) {
            // Keeps the first ad; a later ad delivered to the same listener is ignored until
            // showAd clears mAd.
            if (mAd != null) {
                return;
            }

            mAd = ad;
            // 监听广告展示状态
            this.mAd.setRewardAdInteractionListener(new AdLifeListener(mActivity));
            this.mAd.setAdInteractionListener(mInteractionListener);
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.e(TAG, "Callback --> onRewardVideoCached");
            updateCacheRewardJS(2, "onRewardVideoCached");
            handleAd(ad);
        }

        /**
         * Code 8 tells the game there is nothing to play; after a successful show mAd is cleared,
         * so a second show without a new load also gets 8.
         */
        public void showAd() {
            if (mAd == null) {
                String msg = "当前广告未加载好，请先点击加载广告";
                Log.d(TAG, msg);
                updateShowRewardJS(8, "AdNotLoaded");
            } else {
                mAd.showRewardVideoAd(mActivity);
                mAd = null;
            }
        }

        /**
         * Only events of type 1 that carry a map are read; the open_uid value is logged and not
         * forwarded to the game.
         */
        private TTAdInteractionListener mInteractionListener = new TTAdInteractionListener() {

            @Override
            public void onAdEvent(int type, Map map) {
                if (type != 1) return;
                if (map == null) return;
                String openId = (String) map.get("open_uid");
                Log.i(TAG, "授权成功 --> uid："+openId);
            }
        };
    }

    // 转义后放入JS单引号字符串
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the escapes added next are not escaped again; for
        // example a'b becomes a\'b inside the literal. A null input stays null and is concatenated
        // by callers as the text null.
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void updateCacheRewardJS(int whichState, String state) {
        Log.e(TAG, "updateCacheRewardJS @@" + whichState+"=="+state);
        // whichState goes into the call as a bare number and state as a quoted string, for example
        // sdk.ad.onCacheReward(2,'onRewardVideoCached');
        final String callStr = "sdk.ad.onCacheReward(" + whichState + ",'" + escapeJs(state) + "');";

        Activity app = AppActivity.app;
        if (app == null) {
            return;
        }

        // Two hops are made: first onto the UI thread, then from there onto the Cocos game thread,
        // where evalString runs the script call.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("evalString:", "eval@@" + callStr);

                        CocosJavascriptJavaBridge.evalString(callStr);
                    }
                });
            }
        });
    }

    /**
     * Same delivery path as updateCacheRewardJS, but calls sdk.ad.onShowReward, whose codes run
     * from 1 for show up to 8 for not loaded.
     */
    private static void updateShowRewardJS(int whichState, String state) {
        Log.e(TAG, "updateShowRewardJS @@" + whichState+"=="+state);
        final String callStr = "sdk.ad.onShowReward(" + whichState + ",'" + escapeJs(state) + "');";

        Activity app = AppActivity.app;
        if (app == null) {
            return;
        }

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("evalString:", "eval@@" + callStr);

                        CocosJavascriptJavaBridge.evalString(callStr);
                    }
                });
            }
        });
    }

    /**
     * Turns playback callbacks into onShowReward codes: 1 show, 2 bar click, 3 close, 4 complete,
     * 5 video error, 6 reward granted, 7 skipped.
     */
    private static class AdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private final WeakReference<Context> mContextRef;

        public AdLifeListener(Context ctx) {
            mContextRef = new WeakReference<>(ctx);
        }

        /**
         * Left empty; the reward reaches the game through onRewardArrived instead.
         */
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "Callback --> rewardVideoAd show");
            updateShowRewardJS(1, "onAdShow");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> rewardVideoAd bar click");
            updateShowRewardJS(2, "onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "Callback --> rewardVideoAd close");
            updateShowRewardJS(3, "onAdClose");

        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> rewardVideoAd complete");
            updateShowRewardJS(4, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "Callback --> rewardVideoAd error");
            updateShowRewardJS(5, "onVideoError");
        }

        //奖励发放回调，isRewardValid：是否有效，rewardType：奖励类型，extraInfo：奖励信息
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // The bundle is wrapped only to read name, amount, suggested percentage and server
            // error details for the log lines below.
            RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
            String logString = "Callback --> rewardVideoAd has onRewardArrived " +
                    "\n奖励是否有效：" + isRewardValid +
                    "\n奖励类型：" + rewardType +
                    "\n奖励名称：" + rewardBundleModel.getRewardName() +
                    "\n奖励数量：" + rewardBundleModel.getRewardAmount() +
                    "\n建议奖励百分比：" + rewardBundleModel.getRewardPropose();
            Log.e(TAG, logString);
            // An invalid reward returns before any script call, so the game receives code 6 only
            // for valid rewards.
            if (!isRewardValid) {
                Log.d(TAG, "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                return;
            }
            // Type 0 only adds a log line; a valid reward of any type still reaches code 6.
            if (rewardType == 0) {
                Log.d(TAG, "普通奖励发放，name:" + rewardBundleModel.getRewardName() + "\namount:" + rewardBundleModel.getRewardAmount());
            }
            updateShowRewardJS(6, "onRewardVerify");

        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
            updateShowRewardJS(7, "onSkippedVideo");
        }
    }
}
