/*
 * Routes ad loads to IAD implementations, each keyed by the channel string returned by
 * getSDKChannel. Class loading registers every implementation class it finds into the shared
 * static CHANNEL map, and the first one found becomes the default channel. getApi hands out the
 * shared instance, or a fallback instance backed by IAD.DEFAULT when nothing registered. A load
 * goes one of three ways: by type, using the per-type config or else the default, by scene,
 * through a SceneListener lookup, or automatically, using server config, then a cached list, then
 * a built-in order. Each path posts the real load to the main thread. Failures come back through
 * OnADSceneListener.onAdDidLoad with ADCode.INVALID. onAppCreate or init must run first, because
 * LifeUtil supplies the context that every posted load checks.
 */
package com.kwai.allin.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kwai.allin.ad.base.AppUtil;
import com.kwai.allin.ad.base.IAD;
import com.kwai.allin.ad.base.JavaUtil;
import com.kwai.allin.ad.base.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ADApi {
    /**
     * Counts permission requests made by requestImei; that method stops once this reaches 5.
     */
    private int TIME = 0;
    static String mAppId;
    public static final String CHANNEL_KWAI = "kwai";
    public static final String CHANNEL_PANGOLIN = "bytedance";
    public static final String CHANNEL_GDT = "gdt";
    public static final String CHANNEL_SIGMOB = "sigmob";
    /**
     * Order matters: the first class here that loads becomes DEFAULT_CHANNEL.
     */
    protected static final String[] CHANNEL_IMPL = new String[]{
              "com.kwai.allin.ad.api.Pangolin"
            , "com.kwai.allin.ad.api.Sigmob"
            , "com.kwai.allin.ad.api.KwaiAd"
            , "com.kwai.allin.ad.api.GdtAd"
    };
    /**
     * Shared by both instances; addParams may add entries after class loading.
     */
    protected static Map<String, IAD> CHANNEL = new HashMap<>();
    private ConfigChannel config;
    private WeakReference<Activity> weakMainActivity;
    /**
     * Bound to the main looper, so each posted load runs on the UI thread whatever thread called
     * it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static boolean CAN_REQUEST_PERMISSION = true;
    /**
     * Empty means not yet fetched; getDeviceId fills it once a lookup succeeds.
     */
    private static String IMEI = "";
    private static boolean DEBUG = false;
    private static String DEFAULT_CHANNEL;
    /**
     * Auto-load priority list, built lazily once per process by getAutoApi.
     */
    private static String[] DEF_CHANNEL;

    /**
     * JavaUtil.getInstance resolves the class by name. A null result, for example when that SDK is
     * not packaged, is skipped. A second impl that reports the same channel replaces the first. It
     * becomes default only while no default is set.
     */
    private static void addAdImpl(String impl) {
        IAD iad = JavaUtil.getInstance(impl, IAD.class);
        if (iad != null) {
            CHANNEL.put(iad.getSDKChannel(), iad);
            if (TextUtils.isEmpty(DEFAULT_CHANNEL)) DEFAULT_CHANNEL = iad.getSDKChannel();
        }
    }

    /**
     * These two instances are created before the static block fills CHANNEL, so their
     * adDefaultImpl starts null and getApi sets it lazily.
     */
    protected static ADApi api = new ADApi();
    protected static ADApi DEFAULT = new ADApi();
    static {
        // Registers every built-in implementation that can be instantiated; absent SDKs leave no
        // entry.
        for (String impl : CHANNEL_IMPL) {
            addAdImpl(impl);
        }
    }
    protected IAD adDefaultImpl;

    /**
     * If no impl registered, DEFAULT_CHANNEL stays empty and initDefault changes nothing. The
     * caller then gets DEFAULT, whose impl is the no-op IAD.DEFAULT. Either way a non-null
     * instance with a non-null impl is returned.
     */
    public static ADApi getApi() {
        if (api.adDefaultImpl == null) {
            api.initDefault();
        }
        if (api.adDefaultImpl == null) {
            if (DEFAULT.adDefaultImpl == null) {
                DEFAULT.adDefaultImpl = new IAD.DEFAULT();
            }
            return DEFAULT;
        }
        return api;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    private SceneListener mSceneListener;
    /**
     * Parameters for every channel, keyed by channel name; each addParams call hands the whole map
     * to the affected impl.
     */
    protected Map<String, Param> params = new HashMap<>();

    /**
     * A channel that is not yet registered is loaded from the class carried in params. Without
     * that class, an error is logged but the params are still stored, and no impl receives them. A
     * later call for the same channel replaces its earlier entry before initParams runs.
     */
    public void addParams(Param params) {
        if (!CHANNEL.containsKey(params.getChannel())) {
            if (params.getClazzName() != null) {
                addAdImpl(params.getClazzName().getName());
            } else {
                Log.e("AD", "impl is error:" + params.getChannel());
            }
        }
        this.params.put(params.getChannel(), params);
        IAD iad = CHANNEL.get(params.getChannel());
        if (iad != null) {
            iad.initParams(this.params);
        }
        Log.d("AD", params.toString());
    }

    public synchronized void setConfig(ConfigChannel config) {
        this.config = config;
    }

    /**
     * An unregistered channel leaves DEFAULT_CHANNEL unchanged. initDefault reruns only if the
     * default actually changed or was null. Example: default "bytedance" and setDefault("gdt")
     * with gdt registered switches the default and re-initialises. setDefault("bytedance") does
     * nothing. Only this instance's adDefaultImpl is refreshed.
     */
    public void setDefault(String channel) {
        String def = DEFAULT_CHANNEL;
        if (CHANNEL.containsKey(channel))
            DEFAULT_CHANNEL = channel;
        else
            Log.e("AD", "ad impl is not fount:" + channel);
        if (def == null || !def.equals(DEFAULT_CHANNEL)) {
            initDefault();
        }
    }

    /**
     * With no default channel, adDefaultImpl keeps its previous value rather than being cleared.
     */
    protected void initDefault() {
        if (!TextUtils.isEmpty(DEFAULT_CHANNEL)) {
            adDefaultImpl = CHANNEL.get(DEFAULT_CHANNEL);
        }
    }

    /**
     * Every registered impl gets the call, not only the default one.
     */
    public void onAppCreate(Context context) {
        LifeUtil.getInstance().init(context);
        for (Map.Entry<String, IAD> next : CHANNEL.entrySet()) {
            next.getValue().onAppCreate(context);
        }
    }

    /**
     * Without a default impl, this only initialises LifeUtil. The activity is then not stored and
     * no impl is initialised, so getMainActivity keeps returning null. Calling on getApi() first
     * ensures the default has been resolved.
     */
    public void init(Activity activity) {
        LifeUtil.getInstance().init(activity);
        if (adDefaultImpl == null) return;
        weakMainActivity = new WeakReference<>(activity);
        for (Map.Entry<String, IAD> next : CHANNEL.entrySet()) {
            next.getValue().initWithActivity(activity);
        }
    }

    /**
     * Same flow as init(Activity), but the app id is passed to each impl.
     */
    public void init(Activity activity, String appId) {
        LifeUtil.getInstance().init(activity);
        if (adDefaultImpl == null) return;
        weakMainActivity = new WeakReference<>(activity);
        for (Map.Entry<String, IAD> next : CHANNEL.entrySet()) {
            next.getValue().initWithActivity(activity, appId);
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
        // Changing the app id asks AdConfigManager to refresh the server config.
        AdConfigManager.getInstance().updateConfig();
    }

    public String getChannel() {
        if (adDefaultImpl == null) return "";
        return adDefaultImpl.getSDKChannel();
    }

    public String getChannelVersion() {
        if (adDefaultImpl == null) return "";
        return adDefaultImpl.getSDKVersion();
    }

    public Context getContext() {
        return LifeUtil.getInstance().getAppContext();
    }

    /**
     * The activity is held weakly, so this returns null once it has been collected or if init
     * never stored it.
     */
    public Activity getMainActivity() {
        if (weakMainActivity == null || weakMainActivity.get() == null) return null;
        return weakMainActivity.get();
    }

    /**
     * The impl is chosen by getAdImpl on the calling thread. The type dispatch and the context
     * check happen later, on the main thread. When no impl exists, the listener is called
     * synchronously on the caller's thread, with an empty slot id.
     */
    public void loadAdByType(final String slotId, final int type, final Map<String, Object> params, final OnADSceneListener listener) {
        final IAD plugin = getAdImpl(type);
        if (plugin != null) {
            Log.d("load", "call by type:" + type + " / " + slotId);
            reportLoad(ADConstant.AD_SOURCE_NORMAL, type, slotId, plugin.getSDKChannel());
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The context comes from the LifeUtil singleton and is checked when the post
                    // runs, not when the load was requested.
                    if (ADApi.getApi().getContext() == null) {
                        if (listener != null) {
                            listener.onAdDidLoad(type, ADConstant.AD_SOURCE_NORMAL, "", slotId, ADCode.INVALID, "you should init first", null);
                        }
                        Log.d("load", "call load fail with context is null" + slotId);
                        return;
                    }
                    if (ADConstant.AD_TYPE_BANNER == type) {
                        plugin.loadBanner(ADConstant.AD_SOURCE_NORMAL, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_VIDEO == type) {
                        plugin.loadVideo(ADConstant.AD_SOURCE_NORMAL, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_REWARD_VIDEO == type) {
                        plugin.loadRewardVideo(ADConstant.AD_SOURCE_NORMAL, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_INTERACTION == type) {
                        plugin.loadInterstitial(ADConstant.AD_SOURCE_NORMAL, slotId, params, listener);
                    } else {
                        if (listener != null) {
                            listener.onAdDidLoad(type, ADConstant.AD_SOURCE_NORMAL, "", slotId, ADCode.INVALID, "can not fount ad type", null);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onAdDidLoad(type, ADConstant.AD_SOURCE_NORMAL, "", "", ADCode.INVALID, "can not fount ad plugin", null);
            }
        }
    }

    /**
     * Scene loads without extra parameters pass null params to the impl.
     */
    public void loadAdByScene(final String scene, final OnADSceneListener listener) {
        loadAdByScene(scene, null, listener);
    }

    /**
     * A scene loads only when a SceneListener is set, knows the scene and names a registered
     * channel. Type and slot then come from that listener's Info, not from the caller.
     */
    public void loadAdByScene(final String scene, final Map<String, Object> params, final OnADSceneListener listener) {
        Log.d("load", "call by scene:" + scene);
        if (mSceneListener != null) {
            final SceneListener.Info info = mSceneListener.getInfo(scene);
            if (info != null) {
                final IAD plugin = CHANNEL.get(info.channel);
                // A scene whose channel is not registered also ends in that callback.
                if (plugin != null) {
                    reportLoad(ADConstant.AD_SOURCE_SCENCE, info.adType, info.slotId, plugin.getSDKChannel());
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ADApi.getApi().getContext() == null) {
                                if (listener != null) {
                                    listener.onAdDidLoad(info.adType, ADConstant.AD_SOURCE_SCENCE, "", info.slotId, ADCode.INVALID, "you should init first", null);
                                }
                                Log.d("load", "call load fail with context is null" + info.slotId);
                                return;
                            }
                            if (info.adType == ADConstant.AD_TYPE_BANNER) {
                                plugin.loadBanner(ADConstant.AD_SOURCE_SCENCE, info.slotId, params, listener);
                            } else if (ADConstant.AD_TYPE_VIDEO == info.adType) {
                                plugin.loadVideo(ADConstant.AD_SOURCE_SCENCE, info.slotId, params, listener);
                            } else if (ADConstant.AD_TYPE_REWARD_VIDEO == info.adType) {
                                plugin.loadRewardVideo(ADConstant.AD_SOURCE_SCENCE, info.slotId, params, listener);
                            } else if (ADConstant.AD_TYPE_INTERACTION == info.adType) {
                                plugin.loadInterstitial(ADConstant.AD_SOURCE_SCENCE, info.slotId, params, listener);
                            } else {
                                if (listener != null) {
                                    // Unknown scene types are reported as AD_DEFAULT_TYPE rather
                                    // than info.adType.
                                    listener.onAdDidLoad(ADConstant.AD_DEFAULT_TYPE, ADConstant.AD_SOURCE_SCENCE, "", info.slotId, ADCode.INVALID, "can not fount ad type", null);
                                }
                            }
                        }
                    });
                    // Returning here stops the "scene not found" callback below from also firing
                    // after a successful post.
                    return;
                }
            }
        }
        if (listener != null) {
            listener.onAdDidLoad(ADConstant.AD_DEFAULT_TYPE, ADConstant.AD_SOURCE_SCENCE, "", "", ADCode.INVALID, "can not fount ad scene", null);
        }
    }

    /**
     * slot maps channel name to slot id. getAutoApi picks the channel, and the slot id is read
     * from that channel's entry. An empty id fails at once with AD_SOURCE_AUTO.
     */
    public static void loadADAutoByType(final int type, final Map<String, String> slot, final Map<String, Object> params, final OnADSceneListener listener) {
        final IAD plugin = getAutoApi(slot);
        if (plugin != null) {
            Log.d("load", "call by auto:" + plugin.getSDKChannel());
            final String slotId = slot.get(plugin.getSDKChannel());
            if (TextUtils.isEmpty(slotId)) {
                Log.d("auto", "slotId is null");
                if (listener != null) {
                    listener.onAdDidLoad(type, ADConstant.AD_SOURCE_AUTO, "", "", ADCode.INVALID, "slotId is null", null);
                }
                return;
            }
            reportLoad(ADConstant.AD_SOURCE_AUTO, type, slotId, plugin.getSDKChannel());
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (ADApi.getApi().getContext() == null) {
                        if (listener != null) {
                            listener.onAdDidLoad(type, ADConstant.AD_SOURCE_AUTO, "", slotId, ADCode.INVALID, "you should init first", null);
                        }
                        Log.d("load", "call load fail with context is null" + slotId);
                        return;
                    }
                    if (ADConstant.AD_TYPE_REWARD_VIDEO == type) {
                        plugin.loadRewardVideo(ADConstant.AD_SOURCE_AUTO, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_VIDEO == type) {
                        plugin.loadVideo(ADConstant.AD_SOURCE_AUTO, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_BANNER == type) {
                        plugin.loadBanner(ADConstant.AD_SOURCE_AUTO, slotId, params, listener);
                    } else if (ADConstant.AD_TYPE_INTERACTION == type) {
                        plugin.loadInterstitial(ADConstant.AD_SOURCE_AUTO, slotId, params, listener);
                    } else {
                        Log.d("auto", "type is null:" + type);
                        if (listener != null) {
                            listener.onAdDidLoad(type, ADConstant.AD_SOURCE_AUTO, "", "", ADCode.INVALID, "type is null", null);
                        }
                    }
                }
            });
        } else {
            Log.d("auto", "impl is null:type" + type);
            if (listener != null) {
                listener.onAdDidLoad(type, ADConstant.AD_SOURCE_AUTO, "", "", ADCode.INVALID, "impl is null", null);
            }
        }
    }

    private static void reportLoad(int source, int type, String slotId, String channel) {
        Log.d("load", "call load =>" + type + "/" + source + "/" + slotId + "/" + channel);
    }

    /**
     * Priority order: the server's defChannel, if slot has it and it is registered; then the first
     * defaultList entry that slot has and CHANNEL holds; then DEF_CHANNEL. If nothing matches in
     * all three, the result is null.
     */
    private static IAD getAutoApi(Map<String, String> slot) {
        // 1. 加载线上配置
        IAD plugin = null;
        ConfigChannel config = AdConfigManager.getInstance().getServerConfig();
        if (config != null) {
            if (slot.containsKey(config.defChannel)) {
                plugin = CHANNEL.get(config.defChannel);
            }
            if (plugin == null && config.defaultList != null && config.defaultList.size() > 0) {
                for (String channel : config.defaultList) {
                    if (slot.containsKey(channel)) {
                        plugin = CHANNEL.get(channel);
                    }
                    // A defaultList match returns before the config is written to local storage.
                    if (plugin != null) return plugin;
                }
            }
            // 保存之前配置到本地
            Context context = getApi().getContext();
            // Saves defChannel first, then defaultList, as one colon-joined string. Example:
            // defChannel "gdt" and list [kwai, bytedance] store "gdt:kwai:bytedance".
            if (context != null) {
                String defChannel = config.defChannel;
                if (config.defaultList != null && config.defaultList.size() > 0) {
                    String list = TextUtils.join(":", config.defaultList);
                    if (!TextUtils.isEmpty(defChannel)) {
                        defChannel = defChannel + ":" + list;
                    } else {
                        defChannel = list;
                    }
                }
                if (!TextUtils.isEmpty(defChannel)) {
                    AppUtil.saveSP(context, "KEY_AD_CHANNEL", defChannel);
                }
            }
        }
        // 2.如果线上配置都没有，加载默认优先级
        if (plugin == null) {
            // Double-checked locking: DEF_CHANNEL is built only once, so later saves to
            // KEY_AD_CHANNEL do not change it in this process.
            if (DEF_CHANNEL == null) {
                synchronized (ADApi.class) {
                    if (DEF_CHANNEL == null) {
                        Context context = getApi().getContext();
                        if (context != null) {
                            String defChannel = AppUtil.getSPFrom(context, "KEY_AD_CHANNEL");
                            // 然后在判断本地缓存策略
                            if (!TextUtils.isEmpty(defChannel)) {
                                // Example: "gdt:kwai" splits into {"gdt", "kwai"}.
                                DEF_CHANNEL = defChannel.split(":");
                            }
                        }
                    }
                    // Also used when the context is null or nothing is cached.
                    if (DEF_CHANNEL == null || DEF_CHANNEL.length <= 0) {
                        // 最后在使用初始化默认
                        DEF_CHANNEL = new String[]{CHANNEL_KWAI, CHANNEL_PANGOLIN, CHANNEL_GDT, CHANNEL_SIGMOB};
                    }
                }
            }
            // A channel must be both registered and present in slot; the first such channel in
            // list order wins.
            for (String channel : DEF_CHANNEL) {
                if (CHANNEL.containsKey(channel) && slot.containsKey(channel)) {
                    plugin = CHANNEL.get(channel);
                    if (plugin != null)
                        break;
                }
            }
        }
        return plugin;
    }

    /**
     * config comes from setConfig and names one channel per ad type. An unknown type, a null
     * config or a channel missing from CHANNEL falls back to adDefaultImpl. Example: rewardVideo
     * "sigmob" with no Sigmob impl registered uses the default.
     */
    protected IAD getAdImpl(int type) {
        IAD plugin = null;
        if (config != null) {
            if (ADConstant.AD_TYPE_REWARD_VIDEO == type) {
                plugin = CHANNEL.get(config.rewardVideo);
            } else if (ADConstant.AD_TYPE_VIDEO == type) {
                plugin = CHANNEL.get(config.getVideo());
            } else if (ADConstant.AD_TYPE_BANNER == type) {
                plugin = CHANNEL.get(config.getBanner());
            } else if (ADConstant.AD_TYPE_INTERACTION == type) {
                plugin = CHANNEL.get(config.getInteraction());
            }
        }
        if (plugin == null) {
            plugin = adDefaultImpl;
        }
        return plugin;
    }

    public void setSceneListener(SceneListener listener) {
        mSceneListener = listener;
    }

    public void setLogger(Log.Logger logger) {
        Log.setLogger(logger);
    }

    public void setReport(Log.Report report) {
        Log.setReport(report);
    }

    public void setDebug(boolean is) {
        DEBUG = is;
    }

    public void setCanRequestPermission(boolean is) {
        CAN_REQUEST_PERMISSION = is;
    }

    public boolean getDebug() {
        return DEBUG;
    }

    public boolean canRequestPermission() {
        return CAN_REQUEST_PERMISSION;
    }

    /**
     * Returns IMEI once it holds a value; while it is empty, it is looked up with TelephonyManager.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        }
        // Any exception, including a missing permission or a null context, is logged and leaves
        // IMEI empty, so the next call tries again.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getApi().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                IMEI = mTelephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            Log.d("error", "_" + e);
        }
        return IMEI;
    }

    /**
     * Milliseconds; defaults to 20 s. ADControl.isTimeout compares against it.
     */
    private long mTimeout = 20 * 1000;


    /**
     * Returns true while the device id is still empty and fewer than 5 requests have been counted,
     * whether or not a request was made. TIME grows only on Android M and later with requests
     * allowed. Elsewhere it keeps returning true for as long as the id stays empty.
     */
    public boolean requestImei() {
        if (TextUtils.isEmpty(getDeviceId()) && TIME < 5) {
            // 6。0以前不需要申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0以后都需要申请
                if (TextUtils.isEmpty(IMEI) && getApi().canRequestPermission()) {
                    try {
                        TIME ++;
                        getApi().getMainActivity().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1100001);
                    } catch (Exception e) {

                    }
                }
            }
            return true;
        }
        return false;
    }

    public long getTimeout() {
        return mTimeout;
    }

    /**
     * Takes seconds and stores milliseconds: 30 becomes 30000.
     */
    public void setTimeout(long timeout) {
        this.mTimeout = timeout * 1000;
    }

    private OnHttpProxy mHttpProxy;
    public void setHttpProxy(OnHttpProxy listener) {
        // The proxy is stored before the config update is requested, so that update can read it
        // through getHttpProxy.
        this.mHttpProxy = listener;
        AdConfigManager.getInstance().updateConfig();
    }


    public OnHttpProxy getHttpProxy() {
        return mHttpProxy;
    }

    public static String getVersion() {
        return Constant.VERSION;
    }
}
