/*
 * Wraps one third-party ad SDK behind the IAD interface for four ad kinds: banner, interstitial,
 * full-screen video and reward video. initParams stores the channel's Param and app id, and
 * initWithActivity creates the SDK client; until that client exists, every load reports "not
 * init". Each load method resolves a slot id, falling back to the Param default, and passes the
 * ADControl gate. It then either returns an ad already cached for that slot or requests a new one.
 * A loaded ad is stored in a per-kind map keyed by slot id, and the listener receives an ADHandler
 * whose showImpl calls the matching show method. That show method removes the cached ad, routes
 * the SDK interaction callbacks to the stored listener, and renders or shows the ad.
 */
package com.kwai.allin.ad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADCode;
import com.kwai.allin.ad.ADConstant;
import com.kwai.allin.ad.ADControl;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.OnADVideoListener;
import com.kwai.allin.ad.Param;
import com.kwai.allin.ad.Position;
import com.kwai.allin.ad.base.IAD;
import com.kwai.allin.ad.base.Log;
import com.kwai.allin.ad.base.ViewUtil;
import com.kwai.allin.ad.impl.pangolin.HolderBanner;
import com.kwai.allin.ad.impl.pangolin.HolderInteraction;
import com.kwai.allin.ad.impl.pangolin.HolderRewardVideo;
import com.kwai.allin.ad.impl.pangolin.HolderVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns a single SDK client and, for each ad kind, the ads that have loaded but not yet been shown.
 * A cached ad lives from a successful load until it is shown or a load error for the same slot
 * removes it.
 */
public class Pangolin implements IAD {

    // <editor-fold defaultstate="collapsed" desc="变量">
    private static final String CHANNEL = "bytedance";

    /**
     * Copied from mParam in initParams; while it is empty, initWithActivity returns early and the
     * SDK client is never created.
     */
    private String APP_ID;
    /**
     * Starts as a fresh Param so that slot-id and size lookups in the load methods work even when
     * initParams found no entry for the channel.
     */
    private Param mParam = new Param();

    /**
     * Stays null until initWithActivity succeeds; unInit checks it, and it is never reset once it
     * is set.
     */
    private TTAdNative mTTAdNative;

    /**
     * Keyed by the resolved slot id, so each slot holds at most one unshown banner. A newer load
     * for the same slot overwrites the entry, and a show removes it, so each cached ad can be
     * shown once.
     */
    private HashMap<String, HolderBanner> mBannerMap = new HashMap<>();
    private HashMap<String, HolderInteraction> mInteractionMap = new HashMap<>();
    private HashMap<String, HolderRewardVideo> mRewardMap = new HashMap<>();
    private HashMap<String, HolderVideo> mVideoMap = new HashMap<>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="初始化">
    @Override
    public void initParams(Map<String, Param> params) {
        // Only the entry under the channel key is used. Without it, or with no earlier value, the
        // default Param leaves APP_ID empty, so no SDK init happens and every load reports
        // "not init".
        if (params != null) {
            if (params.get(CHANNEL) != null) {
                mParam = params.get(CHANNEL);
            }
        }

        if (mParam == null) {
            Log.i(CHANNEL, "APP_ID is null");
            return;
        }

        // Read after mParam is settled, so an app id delivered by a later initParams call replaces
        // the earlier one; the SDK itself is initialized at most once (see initWithActivity).
        APP_ID = mParam.getAppId();

        // When the host already has its main activity, initialization happens immediately.
        // Otherwise it waits until the host calls initWithActivity itself.
        if (ADApi.getApi().getMainActivity() != null) {
            this.initWithActivity(ADApi.getApi().getMainActivity());
        }
    }

    @Override
    public void onAppCreate(Context context) {

    }

    @Override
    public void initWithActivity(Activity activity) {
        // The app name comes from the application label; when that label is empty, the application
        // class name is used instead.
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        if (TextUtils.isEmpty(appName)) {
            appName = activity.getApplicationContext().getApplicationInfo().className;
        }
        this.initWithActivity(activity, appName);
    }

    @Override
    public void initWithActivity(Activity activity, String appName) {
        if (mTTAdNative != null) {
            //已经初始化过
            return;
        }
        // This check runs after the already-initialized check, so a client created earlier is kept
        // even if APP_ID has since become empty.
        if (TextUtils.isEmpty(APP_ID)) {
            Log.e(CHANNEL, "APP_ID is null");
            return;
        }
        //创建TTAdConfig.Builder对象
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        // Every builder option except appId, appName and debug is fixed here and does not come
        // from Param.
        builder
                //Appid
                .appId(APP_ID)
                //设置应用名
                .appName(appName)
                //设置广告的年龄分级
                .age(40)
                //广告状态栏主题颜色
                .titleBarTheme(1)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(4, 3)
                //允许显示通知栏提示
                .allowShowNotify(true)
                //允许显示锁屏页
                .allowShowPageWhenScreenLock(true)
                //调试模式，发布时要为false
                .debug(ADApi.getApi().getDebug())
                //多进程支持
                .supportMultiProcess(false);
        //初始化Sdk
        TTAdSdk.init(activity, builder.build());
        //初始化TTAdManager
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Only reached once both the SDK init and the creation of mTTAdNative have run, so unInit
        // turns false from this point on.
        Log.d(CHANNEL, "init finish");
    }

    @Override
    public String getSDKChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        // Asks the SDK's manager directly rather than going through mTTAdNative, so it does not
        // check unInit first.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * True until initWithActivity has created the client. It stays true permanently when APP_ID is
     * empty.
     */
    private boolean unInit() {
        return mTTAdNative == null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="banner">
    @Override
    public synchronized void loadBanner(final int callFrom, String slotId, Map<String, Object> extra, final OnADListener listener) {

        // The value under "position" is cast to Position, so any other value type fails the cast.
        // A missing key or a null extra leaves position null for the fallbacks below.
        Position position = null;
        if (extra != null) {
            if (extra.containsKey("position")) {
                position = (Position) extra.get("position");
            }
        }

        // An empty slotId falls back to the configured banner id. If that is empty as well, the
        // listener gets INVALID with a null handler and nothing is requested.
        if (TextUtils.isEmpty(slotId)) {
            slotId = mParam.getBannerId();
        }

        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId, ADCode.INVALID, ADCode.code2msg(ADCode.INVALID), null);
            }
            return;
        }

        if (position == null) {
            //如果position为空，且设定好了默认的position，那么就是用默认的
            position = mParam.getBannerPosition();
            if (position == null) {
                //如果position还是为空，那么就创建一个新的
                position = new Position();
            }
        }

        final Position finalPosition = position;
        // Both dimensions are replaced even when only one of them is 0. The Position object is
        // changed in place, so a Position passed in extra, or the Param default, keeps these sizes
        // after the call.
        if (finalPosition.getExpertWidth() == 0 || finalPosition.getExpertHeight() == 0) {
            //如果期待宽高是0，那么就设定成默认的期望宽高
            finalPosition.setExpertWidth(mParam.getBannerWidth());
            finalPosition.setExpertHeight(mParam.getBannerHeight());
        }

        final String finalSlotId = slotId;
        // When both ADControl checks return false, the load stops here without calling the
        // listener at all, so callers receive no load callback for that request.
        if (!ADControl.createLog(slotId) && !ADControl.isTimeout(slotId)) {
            Log.d(CHANNEL, "banner is loading");
            return;
        }
        // The handler is created before the cache and init checks, so the same kind of handler
        // reaches the listener on a cached success and on "not init". showImpl forwards the
        // handler's mSlotId to showBannerAd.
        ADHandler handler = new ADHandler(slotId, CHANNEL, callFrom, ADConstant.AD_TYPE_BANNER) {
            @Override
            protected void showImpl(Activity activity, Map<String, String> extra) {
                showBannerAd(mSlotId, activity);
            }

            // Only the banner handler overrides getView. It returns the cached ad's view detached
            // from any current parent so the caller can attach it elsewhere, and it returns null
            // once the ad has been shown, because showing removes the holder.
            @Override
            public View getView() {
                HolderBanner holder = mBannerMap.get(mSlotId);
                if (holder != null) {
                    TTNativeExpressAd ad = holder.getTempBanner();
                    View view = ad.getExpressAdView();
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    return view;
                }
                return null;
            }
        };

        // A banner still cached for this slot is reported as success right away without a new
        // request. The slot id reported is the holder's own.
        HolderBanner holderBanner = mBannerMap.get(slotId);
        if (holderBanner != null) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, holderBanner.getSlotId(), ADCode.SUCCESS, "success", handler);
            }
            return;
        }

        if (unInit()) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId, ADCode.FAIL, "not init", handler);
            }
            return;
        }

        // The load report encodes the ad kind as a string: "0" here for banner, "1" for
        // interstitial, "2" for full-screen video and "3" for reward video.
        Map<String, String> params = new HashMap<>();
        params.put("ad_product", getSDKChannel());
        params.put("ad_slot", slotId);
        params.put("ad_type", "0");
        params.put("ad_source", callFrom+"");
        Log.report("allin_sdk_ad_load_start", params);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(finalPosition.getExpertWidth(), finalPosition.getExpertHeight())
                .setImageAcceptedSize(finalPosition.getExpertWidth(), finalPosition.getExpertHeight())
                .build();

        // The express view and the image both request the expected width and height set above. The
        // callbacks below run later, outside this synchronized method.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Kept per listener instance, so this request reports success at most once even if
            // onNativeExpressAdLoad fires again. A repeated call still replaces the cached holder.
            private boolean isCallLoadSuccess = false;

            @Override
            public void onError(int code, String message) {
                Log.i(CHANNEL, "banner load error:" + code + "/" + message);
                if (listener != null) {
                    listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, message, null);
                }
                // A failed load also removes any banner still cached for the slot, so the next
                // load sends a fresh request.
                mBannerMap.remove(finalSlotId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(CHANNEL, "banner load finish:" + ads);
                // Only the first ad in the list is kept. A null or empty list reports "load null"
                // and caches nothing.
                if (ads != null && ads.size() > 0) {
                    TTNativeExpressAd ad = ads.get(0);
                    HolderBanner holder = new HolderBanner(finalSlotId, ad, finalPosition, listener);
                    holder.setCallFrom(callFrom);
                    mBannerMap.put(finalSlotId, holder);
                    if (listener != null && !isCallLoadSuccess) {
                        isCallLoadSuccess = true;
                        listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, finalSlotId, ADCode.SUCCESS, "success", handler);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdDidLoad(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, "load null", null);
                    }
                }
            }
        });
    }

    @Override
    public boolean showBannerAd(final String slotId, final Activity activity) {
        // Showing requires both a holder and its ad; otherwise the failure is logged and false is
        // returned.
        final HolderBanner holder = mBannerMap.get(slotId);
        if (holder != null && holder.getTempBanner() != null) {
            // The holder is removed before rendering, so a second show for the same slot returns
            // false, and the handler's getView returns null from now on.
            mBannerMap.remove(slotId);
            final TTNativeExpressAd ad = holder.getTempBanner();
            final int callFrom = holder.getCallFrom();
            final View view = ad.getExpressAdView();
            final OnADListener listener = holder.getOnADListener();
            // Clicks and shows are forwarded to the listener that was stored with the holder at
            // load time, not to any listener passed by the caller of show.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d("Banner", "ad click");
                    if (listener != null) {
                        listener.onAdDidClick(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d("Banner", "ad show");
                    if (listener != null) {
                        listener.onAdDidShow(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d("Banner", "onRenderFail:" + msg + "/" + code);
                    if (listener != null) {
                        //因为pangolin没有banner的close事件，因此出错时使用
                        listener.onAdDidClose(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d("Banner", "onRenderSuccess:" + width + "/" + height);
                    // The view is attached to the window only after a successful render. A failed
                    // render attaches nothing and is reported as a close.
                    addBannerView(activity, holder, view);
                }
            });

            // Sets the slide interval to 30 seconds (30 * 1000 ms).
            ad.setSlideIntervalTime(30 * 1000);
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.d("Banner", "ad disLike " + value);
                    if (listener != null) {
                        listener.onAdDidClose(ADConstant.AD_TYPE_BANNER, callFrom, CHANNEL, slotId);
                    }
                    // The view is removed from whatever parent it has at that moment, which also
                    // covers a view the caller attached through getView.
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }

                @Override
                public void onCancel() {
                    Log.d("Banner", "ad disLike cancel");
                }
            });
            // Rendering is asynchronous, so the true returned here means the render was requested,
            // not that the banner is already on screen.
            ad.render();
            return true;
        }

        Log.i(CHANNEL, "banner show fail is null");

        return false;
    }

    /**
     * Builds layout params from the holder's Position and adds the rendered view on top of the
     * activity's decor view. With isNeedFit the size is computed from the screen; otherwise the
     * Position's own params are used, or wrap_content when it has none.
     */
    private void addBannerView(Activity activity, HolderBanner holder, View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only logs whether the rendered view is the same object as the holder's express view.
        Log.d("banner", "" + view.equals(holder.getTempBanner().getExpressAdView()));
        if (holder.getPosition().isNeedFit()) {
            //需要自适应宽度
            params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = holder.getPosition().gravity;

            // Measuring with 0, 0 passes unspecified measure specs, so the measured size is the
            // view's natural size, which is used below for the aspect ratio.
            view.measure(0, 0);

            //如果屏幕方向是横着的，宽就要设定为高度
            int w = activity.getWindow().getDecorView().getWidth();
            int h = activity.getWindow().getDecorView().getHeight();
            // Takes the shorter side of the decor view, so the width matches portrait width even
            // in landscape. For example, a 1920x1080 landscape decor gives a width of 1080.
            int width = (w <= h) ? w : h;

            // With any horizontal margin, both margins are taken off the width and LEFT is added
            // to the gravity. For example, 1080 with 20 and 20 gives 1040.
            if (holder.getPosition().getMarginLeft() != 0 || holder.getPosition().getMarginRight() != 0) {
                width = width - holder.getPosition().getMarginRight() - holder.getPosition().getMarginLeft();
                params.gravity = params.gravity | Gravity.LEFT;
            }

            // The height keeps the measured ratio. For example, a width of 1040 with a measured
            // size of 600x90 gives a height of 1040*90/600 = 156.
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                //如果能获取宽度和高度，就按照原来的比例计算
                params.width = width;
                params.height = width * view.getMeasuredHeight() / view.getMeasuredWidth();
            } else {
                //如果获取不到宽度，就按照旧的默认宽高比例计算
                params.width = width;
                // Without a usable measurement the ratio is fixed at 90/600, so a width of 1040
                // again gives a height of 156.
                params.height = width * 90 / 600;
            }
        } else if (holder.getPosition().getParams() != null){
            // These params belong to the Position, so the setMargins call below changes that
            // object too.
            params = holder.getPosition().getParams();
        }

        // The margins always come from the Position, whichever branch produced the params.
        params.setMargins(holder.getPosition().getMarginLeft(), holder.getPosition().getMarginTop(), holder.getPosition().getMarginRight(), holder.getPosition().getMarginBottom());

        // The view is added straight to the decor view, so it overlays the whole window content
        // rather than sitting inside a layout the caller chose.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        parent.addView(view, params);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Interaction">
    @Override
    public synchronized void loadInterstitial(final int callFrom, String slotId, Map<String, Object> extra, final OnADListener listener) {

        // "expectWidth" and "expectHeight" are cast to int, so they must be Integer values. A
        // missing key leaves 0, which selects the Param defaults below.
        int w = 0;
        if (extra != null && extra.containsKey("expectWidth")) {
            w = (int) extra.get("expectWidth");
        }
        int h = 0;
        if (extra != null && extra.containsKey("expectHeight")) {
            h = (int) extra.get("expectHeight");
        }

        // An empty slot id falls back to the configured interstitial id. If that is also empty,
        // INVALID is reported with a null handler.
        if (TextUtils.isEmpty(slotId)) {
            slotId = mParam.getInteractId();
        }

        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, slotId, ADCode.INVALID, ADCode.code2msg(ADCode.INVALID), null);
            }
            return;
        }

        final String finalSlotId = slotId;
        // Unlike the banner path, the ADControl gate here runs before the sizes fall back to their
        // defaults.
        if (!ADControl.createLog(finalSlotId) && !ADControl.isTimeout(finalSlotId)) {
            Log.d(CHANNEL, "interaction is loading");
            return;
        }

        // If either dimension is 0, both are replaced by the Param defaults, so the pair stays
        // consistent.
        if (w == 0 || h == 0) {
            w = mParam.getInteractWidth();
            h = mParam.getInteractHeight();
        }

        // showImpl forwards the handler's mSlotId to showInterstitialAd. No getView override
        // exists, so the view itself is never handed out.
        ADHandler handler = new ADHandler(slotId, CHANNEL, callFrom, ADConstant.AD_TYPE_INTERACTION) {
            @Override
            protected void showImpl(Activity activity, Map<String, String> extra) {
                showInterstitialAd(mSlotId, activity);
            }
        };

        // A cached interstitial for this slot is reported as success immediately, and no request
        // is made.
        HolderInteraction holderInteraction = mInteractionMap.get(slotId);
        if (holderInteraction != null) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, holderInteraction.getSlotId(), ADCode.SUCCESS, "success", handler);
            }
            return;
        }

        if (unInit()) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, "not init", handler);
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ad_product", getSDKChannel());
        params.put("ad_slot", finalSlotId);
        params.put("ad_type", "1");
        params.put("ad_source", callFrom+"");
        Log.report("allin_sdk_ad_load_start", params);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(finalSlotId)
                //模板广告需要设置期望的广告view大小，单位dp
                .setExpressViewAcceptedSize(250.0F, h * 250.0F / w)
                //广告图需要的宽高，单位pix
                .setImageAcceptedSize(600, 600 * h / w)
                .setSupportDeepLink(true)
                .build();

        // The request above keeps the h/w ratio at a fixed width. With w=600 and h=900, the
        // express view asks for 250 x 375 dp and the image for 600 x 900 px.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Interaction", "error:" + code + "/" + message);
                if (listener != null) {
                    listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, message, null);
                }
                // An error also removes any interstitial still cached for the slot.
                mInteractionMap.remove(finalSlotId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("Interaction", "onInteractionAdLoad:" + ads);
                // Only the first ad is kept. Unlike the banner path, a repeated load callback
                // reports success again.
                if (ads != null && ads.size() > 0) {
                    TTNativeExpressAd ad = ads.get(0);
                    HolderInteraction holder = new HolderInteraction(finalSlotId, ad, listener);
                    holder.setCallFrom(callFrom);
                    mInteractionMap.put(finalSlotId, holder);
                    if (listener != null) {
                        listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, finalSlotId, ADCode.SUCCESS, "success", handler);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdDidLoad(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, "load null", null);
                    }
                }
            }
        });

    }

    @Override
    public boolean showInterstitialAd(final String slotId, final Activity activity) {
        HolderInteraction holder = mInteractionMap.get(slotId);
        if (holder != null) {
            // The holder is removed before rendering, so each loaded interstitial can be shown
            // only once. A later show for the slot returns false until a new load succeeds.
            mInteractionMap.remove(slotId);
            final TTNativeExpressAd ad = holder.getTemp();
            final int callFrom = holder.getCallFrom();
            final OnADListener listener = holder.getOnADListener();
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d("Interstitial", "onAdClicked");
                    if (listener != null) {
                        listener.onAdDidClick(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d("Interstitial", "onShow:type=>" + type);
                    if (listener != null) {
                        // type is the SDK's interaction type, not an ad type: the show is
                        // reported as ad type 1 like the other callbacks.
                        listener.onAdDidShow(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d("Interstitial", "onRenderFail:" + msg + "/" + code);
                    if (listener != null) {
                        // A failed render is reported as a close, so the listener still receives
                        // an ending event even though nothing was displayed.
                        listener.onAdDidClose(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d("Interstitial", "onRenderSuccess:" + width + "/" + height);
                    // The interstitial appears on screen only after its render succeeds, on the
                    // activity that was passed to show.
                    ad.showInteractionExpressAd(activity);
                }

                @Override
                public void onAdDismiss() {
                    Log.d("Interstitial", "onDismiss");
                    if (listener != null) {
                        // Dismissal and render failure both end in onAdDidClose, so the listener
                        // cannot tell them apart by callback alone.
                        listener.onAdDidClose(ADConstant.AD_TYPE_INTERACTION, callFrom, CHANNEL, slotId);
                    }
                }
            });

            // As with banners, true means the render was requested. The visible show is reported
            // later through onAdShow.
            ad.render();

            return true;
        }

        Log.i(CHANNEL, "call Interstitial show fail is null");

        return false;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="video">
    @Override
    public synchronized void loadVideo(final int callFrom, String slotId, Map<String, Object> extra, final OnADVideoListener listener) {
        // An empty slot id falls back to the configured video id. If that is also empty, INVALID
        // is reported with a null handler.
        if (TextUtils.isEmpty(slotId)) {
            slotId = mParam.getVideoId();
        }

        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, slotId, ADCode.INVALID, ADCode.code2msg(ADCode.INVALID), null);
            }
            return;
        }

        final String finalSlotId = slotId;
        // When both ADControl checks return false, the listener gets no callback for this request.
        if (!ADControl.createLog(slotId) && !ADControl.isTimeout(slotId)) {
            Log.d(CHANNEL, "video is loading");
            return;
        }

        ADHandler handler = new ADHandler(slotId, CHANNEL, callFrom, ADConstant.AD_TYPE_VIDEO) {
            @Override
            protected void showImpl(Activity activity, Map<String, String> extra) {
                showVideoAd(mSlotId, activity);
            }
        };

        // A cached video for the slot is reported as success at once, even if no cache callback
        // has arrived for it.
        HolderVideo video = mVideoMap.get(slotId);
        if (video != null) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, video.getSlotId(), ADCode.SUCCESS, "success", handler);
            }
            return;
        }

        if (unInit()) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, slotId, ADCode.FAIL, "not init", handler);
            }
            return;
        }

        // The request below uses the real screen size in px. Orientation is 2 when width >=
        // height: 1920x1080 gives 2, 1080x1920 gives 1, and a square screen gives 2.
        Map<String, String> params = new HashMap<>();
        params.put("ad_product", getSDKChannel());
        params.put("ad_slot", finalSlotId);
        params.put("ad_type", "2");
        params.put("ad_source", callFrom+"");
        Log.report("allin_sdk_ad_load_start", params);

        //获取真实屏幕宽、高，px
        Point point = ViewUtil.getRealScreenSize(ADApi.getApi().getContext());

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(finalSlotId)
                //全屏视频的宽高是指屏幕宽高，单位px
                .setImageAcceptedSize(point.x, point.y)
                //2: 横屏, 1: 竖屏
                .setOrientation(point.x >= point.y ? 2 : 1)
                .setSupportDeepLink(true)
                .build();

        //加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Video", "load error:" + code + "/" + message);
                if (listener != null) {
                    listener.onAdDidLoad(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, message, null);
                }
                // A load error removes any video cached for the slot, and the listener gets FAIL
                // with the SDK's message and a null handler.
                mVideoMap.remove(finalSlotId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("Video", "load " + ad);
                // The holder is stored as soon as the ad object arrives, but success is only
                // reported once caching finishes. In between, showVideoAd can already find the ad.
                if (ad != null) {
                    HolderVideo holder = new HolderVideo(finalSlotId, ad, listener);
                    holder.setCallFrom(callFrom);
                    mVideoMap.put(finalSlotId, holder);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("Video", "cache success");
                if (listener != null) {
                    // This is the only place a freshly requested video reports success, so a load
                    // that never finishes caching never reports success.
                    listener.onAdDidLoad(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, finalSlotId, ADCode.SUCCESS, "success", handler);
                }
            }
        });

    }

    @Override
    public boolean showVideoAd(final String slotId, final Activity activity) {
        // The holder is removed first, so each loaded video is shown at most once.
        HolderVideo holder = mVideoMap.get(slotId);
        if (holder != null) {
            mVideoMap.remove(slotId);
            final TTFullScreenVideoAd ad = holder.getTemp();
            final int callFrom = holder.getCallFrom();
            final OnADVideoListener listener = holder.getOnADListener();
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                // Only set and logged; the skip is reported through onAdDidCompletion with
                // VIDEO_SKIP.
                boolean isSkip = false;
                @Override
                public void onAdShow() {
                    Log.d("Video", "onAdDidShow");
                    if (listener != null) {
                        listener.onAdDidShow(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("Video", "VideoBarClick");
                    if (listener != null) {
                        listener.onAdDidClick(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdClose() {
                    Log.d("Video", "close");
                    if (listener != null) {
                        listener.onAdDidClose(ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d("Video", "Complete");
                    if (listener != null) {
                        // A finished playback is reported as a completion with SUCCESS, while a
                        // skip is reported as a completion with VIDEO_SKIP.
                        listener.onAdDidCompletion(slotId, ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, ADCode.SUCCESS, "success");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    isSkip = true;
                    Log.d("Video", "Skip " + isSkip);
                    if (listener != null) {
                        listener.onAdDidCompletion(slotId, ADConstant.AD_TYPE_VIDEO, callFrom, CHANNEL, ADCode.VIDEO_SKIP, ADCode.code2msg(ADCode.VIDEO_SKIP));
                    }
                }
            });

            // The show is requested on the given activity, and true is returned without waiting
            // for onAdShow.
            ad.showFullScreenVideoAd(activity);
            return true;
        }

        Log.i(CHANNEL, "call video show fail is null");

        return false;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Reward">
    @Override
    public synchronized void loadRewardVideo(final int callFrom, String slotId, Map<String, Object> extra, final OnADRewardListener listener) {
        // "uid" is cast to String and defaults to an empty string. It is passed to the request
        // through setUserID.
        String uid = "";
        if (extra != null && extra.containsKey("uid")) {
            uid = (String) extra.get("uid");
        }
        // An empty slot id falls back to the configured reward-video id. If that is also empty,
        // INVALID is reported with a null handler.
        if (TextUtils.isEmpty(slotId)) {
            slotId = mParam.getRewardVideoId();
        }
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, slotId, ADCode.INVALID, ADCode.code2msg(ADCode.INVALID), null);
            }
            return;
        }

        final String finalSlotId = slotId;
        // When both ADControl checks return false, the load ends silently, just as in the other ad
        // kinds.
        if (!ADControl.createLog(slotId) && !ADControl.isTimeout(slotId)) {
            Log.d(CHANNEL, "reward is loading");
            return;
        }

        ADHandler handler = new ADHandler(slotId, CHANNEL, callFrom, ADConstant.AD_TYPE_REWARD_VIDEO) {
            @Override
            protected void showImpl(Activity activity, Map<String, String> extra) {
                showRewardVideoAd(mSlotId, activity);
            }
        };

        // A cached reward video for the slot is reported as success immediately, with no new
        // request.
        HolderRewardVideo holder = mRewardMap.get(slotId);
        if (holder != null) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, holder.getSlotId(), ADCode.SUCCESS, "success", handler);
            }
            return;
        }

        if (unInit()) {
            if (listener != null) {
                listener.onAdDidLoad(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, slotId, ADCode.FAIL, "not init", handler);
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ad_product", getSDKChannel());
        params.put("ad_slot", finalSlotId);
        params.put("ad_type", "3");
        params.put("ad_source", callFrom+"");
        // The screen size and orientation are derived the same way as for full-screen video:
        // orientation 2 when width >= height, otherwise 1.
        Log.report("allin_sdk_ad_load_start", params);

        //获取真实屏幕宽、高，px
        Point point = ViewUtil.getRealScreenSize(ADApi.getApi().getContext());

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(finalSlotId)
                //广告图需要的宽高，单位pix
                .setImageAcceptedSize(point.x, point.y)
                //2: 横屏, 1: 竖屏
                .setOrientation(point.x >= point.y ? 2 : 1)
                //透传字段
                .setUserID(uid)
                .setSupportDeepLink(true)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("RewardVideo", "load error:" + code + "/" + message);
                if (listener != null) {
                    listener.onAdDidLoad(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, finalSlotId, ADCode.FAIL, message, null);
                }
                // A load error removes any reward video cached for the slot.
                mRewardMap.remove(finalSlotId);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("RewardVideo", "load:" + ad);

                // The holder is stored on load, before caching is done. The listener's success
                // arrives only with onRewardVideoCached.
                HolderRewardVideo holder = new HolderRewardVideo(finalSlotId, ad, listener);
                holder.setCallFrom(callFrom);
                mRewardMap.put(finalSlotId, holder);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("RewardVideo", "cache success");
                if (listener != null) {
                    listener.onAdDidLoad(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, finalSlotId, ADCode.SUCCESS, "success", handler);
                }
            }
        });
    }

    @Override
    public boolean showRewardVideoAd(final String slotId, final Activity activity) {
        HolderRewardVideo holder = mRewardMap.get(slotId);
        if (holder != null) {
            // Removing the holder before showing means a second show for the same slot returns
            // false.
            mRewardMap.remove(slotId);
            final TTRewardVideoAd ad = holder.getTemp();
            final int callFrom = holder.getCallFrom();
            final OnADRewardListener listener = holder.getOnADListener();
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("RewardVideo", "onAdDidShow");
                    if (listener != null) {
                        listener.onAdDidShow(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("RewardVideo", "VideoBarClick");
                    if (listener != null) {
                        listener.onAdDidClick(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onAdClose() {
                    Log.d("RewardVideo", "close");
                    if (listener != null) {
                        listener.onAdDidClose(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, slotId);
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d("RewardVideo", "Complete");
                    if (listener != null) {
                        listener.onAdDidCompletion(slotId, ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, ADCode.SUCCESS, "success");
                    }
                }

                @Override
                public void onVideoError() {
                    Log.d("RewardVideo", "Error");
                    if (listener != null) {
                        // A playback error is reported through the reward callback with
                        // VIDEO_INVALID, not through onAdDidCompletion.
                        listener.onAdDidReward(callFrom, CHANNEL, slotId, ADCode.VIDEO_INVALID, "error unknown");
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    Log.d("RewardVideo", "RewardVerify :" + rewardVerify);
                    if (listener != null) {
                        // rewardVerify true maps to SUCCESS and false maps to VIDEO_INVALID. The
                        // message comes from code2msg, and rewardAmount and rewardName are not
                        // passed on to the listener.
                        int code = rewardVerify ? ADCode.SUCCESS : ADCode.VIDEO_INVALID;
                        listener.onAdDidReward(callFrom, CHANNEL, slotId, code, ADCode.code2msg(code));
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("RewardVideo", "onSkippedVideo");
                    if (listener != null) {
                        // A skip is reported as a completion with VIDEO_SKIP and a fixed message,
                        // while the reward result comes separately through onRewardVerify.
                        listener.onAdDidCompletion(slotId, ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, CHANNEL, ADCode.VIDEO_SKIP, "video is skip");
                    }
                }
            });
            // Download events are only logged for failure, finish and install. Idle, active and
            // paused are ignored, and none of them reach the listener.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("RewardVideo", "onDownloadFailed:" + fileName + "/" + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("RewardVideo", "onDownloadFinished:" + fileName + "/" + appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("RewardVideo", "onInstalled:" + fileName + "/" + appName);
                }
            });

            // The show is requested on the given activity, and true is returned before any
            // playback callback.
            ad.showRewardVideoAd(activity);
            return true;
        }

        Log.i(CHANNEL, "call rewardVideo show fail is null");
        return false;
    }
    // </editor-fold>

}
