/*
 * Bridges calls from the game's JavaScript layer to the native Android activity. The device-id
 * methods store the id in the shared static udid, send it back to JavaScript through
 * ExportJavaFunction.CallBackToJS and register it with GDTAction. The vibration, ad and banner
 * methods forward to the static MainActivity.activity, so that activity must be set before any of
 * them runs. payAtInfo builds a WeChat PayReq from the given fields, or reports failure to
 * JavaScript when WeChat is not installed.
 */
import android.view.View;

import com.qq.gdt.action.GDTAction;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.DeviceIdUtil;
import demo.MainActivity;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

public class AppDelegate {

	/**
	 * Holds whichever id was fetched last: getUUIDByKeyChain and getDeviceId both overwrite it.
	 */
	private static String udid;
	private static String uid;

	public static void platformLogin() {
		System.out.println("platformLogin");
	}

	/**
	 * Answers JavaScript with a fixed literal rather than an id read from the device.
	 */
	public void getIDFA() {
		ExportJavaFunction.CallBackToJS(this, "getIDFA", "234242");
	}

	public void getUUIDByKeyChain() {
		udid = DeviceIdUtil.getUniquePsuedoID();
		ExportJavaFunction.CallBackToJS(this, "getUUIDByKeyChain", udid);
		GDTAction.setUserUniqueId(udid);
	}

	public void getDeviceId() {
		udid = DeviceIdUtil.getDeviceId(MainActivity.activity);
		ExportJavaFunction.CallBackToJS(this, "getDeviceId", udid);
		GDTAction.setUserUniqueId(udid);
	}

	public void init() {
	}

	public static void longShock() {
		MainActivity.activity.longShock();
	}

	public static void shortShock() {
		MainActivity.activity.shortShock();
	}

	public static void tabPointForKey(String key, String param) {
		MainActivity.activity.tabPointForKey(key, param);
		// After any call isForce is true; the check only skips rewriting a value that is already
		// true.
		if (!MainActivity.isForce) {
			MainActivity.isForce = true;
		}
	}

	public static void playRewardedVideoAd(String pointId) {
		MainActivity.activity.playGdtRewardAd();
	}

	public static void showInterstitialAd() {
		MainActivity.activity.showGdtIAd();
	}

	/**
	 * The first IWXAPI, created without an app id, is only used to test whether WeChat is
	 * installed. A second instance bound to appId sends the request. The sendReq result is only
	 * printed, so the payment outcome is not reported from here. When WeChat is missing,
	 * JavaScript receives payAndroidCallback(false) and an alert is shown.
	 */
	public static void payAtInfo(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.context, null);
		api.registerApp(appId);
		if (api.isWXAppInstalled()) {
			IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.context, appId);
			msgApi.registerApp(appId);
			final PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;
			boolean result = msgApi.sendReq(req);
			System.out.println("result:" + result);
		} else {
			ConchJNI.RunJS("framework.sdk.IOSGamePlatform.payAndroidCallback(false)");
			MainActivity.activity.alertTanchaugn("", "");
		}
	}

	public static void showBannerAdForFrame(String area) {
		MainActivity.activity.showBannerAdForFrame(area);
	}

	public static void closeBannerAd() {
		// INVISIBLE hides the banner but keeps its layout space.
		MainActivity.banner_container.setVisibility(View.INVISIBLE);
	}
}
