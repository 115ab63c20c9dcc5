/*
 * Shared constants for the ad layer. The channel names match ADApi's CHANNEL keys, and the integer
 * ad types and sources drive the load dispatch in ADApi and go back in callbacks. AD_KEY_* strings
 * name entries in parameter and report maps, and the AD_ACTION_REPORT_* strings name events passed
 * to reporting. The banner locations are android.view.Gravity combinations.
 */
package com.kwai.allin.ad;

import android.view.Gravity;

public class ADConstant {
    public static final String AD_CHANNEL_KWAI = "kwai";
    public static final String AD_CHANNEL_PANGOLIN = "bytedance";
    public static final String AD_CHANNEL_SIGMOB = "sigmob";
    public static final String AD_CHANNEL_GDT = "gdt";
    /**
     * ADApi compares requested types against these values; any other value is treated as an
     * unknown type.
     */
    public static final int AD_TYPE_BANNER = 0;
    // Interstitial
    public static final int AD_TYPE_INTERACTION = 1;
    public static final int AD_TYPE_VIDEO = 2;
    public static final int AD_TYPE_REWARD_VIDEO = 3;
    /**
     * Used in scene callbacks when no real type is known.
     */
    public static final int AD_DEFAULT_TYPE = -1;
    public static final String AD_KEY_AD_SRC = "ad_source";
    public static final String AD_KEY_AD_TYPE = "ad_type";
    public static final String AD_KEY_AD_PRODUCT = "ad_product";
    public static final String AD_KEY_AD_SLOT = "ad_slot";
    public static final String AD_KEY_AD_ERROR_MSG = "error_msg";
    public static final String AD_KEY_AD_ERROR_CODE = "error_code";
    /** 以下为上报字段 */
    public static final String AD_ACTION_REPORT_LOAD_START = "allin_sdk_ad_load_start";
    public static final String AD_ACTION_REPORT_LOAD_FAILURE = "allin_sdk_ad_load_failure";
    public static final String AD_ACTION_REPORT_LOAD_RESULT = "allin_sdk_ad_load_result";
    public static final String AD_ACTION_REPORT_SHOW = "allin_sdk_ad_show";
    public static final String AD_ACTION_REPORT_FROEGROUND = "allin_sdk_ad_show_foreground";
    public static final String AD_ACTION_REPORT_BACKGROUND = "allin_sdk_ad_show_background";
    public static final String AD_ACTION_REPORT_CLICK = "allin_sdk_ad_click";
    public static final String AD_ACTION_REPORT_CLOSE = "allin_sdk_ad_close";
    public static final String AD_ACTION_REPORT_SHOW_BE_CALL = "allin_sdk_ad_call_to_show";
    public static final String AD_ACTION_REPORT_SHOW_FAIL = "allin_sdk_ad_show_failure";
    public static final String AD_ACTION_REPORT_SHOW_COMPLETE = "allin_sdk_ad_show_complete";
    public static final String AD_ACTION_REPORT_SHOW_SKIP = "allin_sdk_ad_show_skip";
    public static final String AD_ACTION_REPORT_REWARD = "allin_sdk_ad_reward";

    public static final String AD_KEY_USER_ID = "uid";
    public static final String AD_KEY_SCENE = "scene";
    public static final String AD_KEY_REFRESH_TIME = "refresh_time"; //banner view 刷新时器
    public static final String AD_KEY_POSITION = "position";
    public static final String AD_KEY_EXPECT_WIDTH = "expectWidth";
    public static final String AD_KEY_EXPECT_HEIGHT = "expectHeight";
    /**
     * TOP | CENTER_HORIZONTAL pins the banner to the top edge, centred across the width; BOTTOM
     * does the same at the bottom.
     */
    public static final int AD_BANNER_LOCATION_TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int AD_BANNER_LOCATION_BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static final int AD_BANNER_LOCATION_MIDDLE = Gravity.CENTER;
    public static final String AD_KEY_SKIP = "skip_video";
    /**
     * Tells a callback which ADApi path started the load: by type, automatic or by scene.
     */
    public static final int AD_SOURCE_NORMAL = 0;
    public static final int AD_SOURCE_AUTO = 1;
    public static final int AD_SOURCE_SCENCE = 2;
}
