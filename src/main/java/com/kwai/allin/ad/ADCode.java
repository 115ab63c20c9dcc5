/*
 * Result codes carried by ad callbacks, with code2msg turning each code into a short English
 * message for logs.
 */
package com.kwai.allin.ad;

public class ADCode {
    public static final int SUCCESS = 0;
    public static final int FAIL = 101;
    public static final int INVALID = 102;
    public static final int UN_SUPPORT = 103;
    public static final int VIDEO_SKIP = 104;
    public static final int VIDEO_INVALID = 105;

    /**
     * An unlisted code, for example 999, returns null, so callers must handle null.
     */
    public static String code2msg(int code) {
        if (code == SUCCESS) {
            return "success";
        } else if (code == FAIL) {
            return "fail";
        } else if (code == INVALID) {
            return "params INVALID";
        } else if (code == UN_SUPPORT) {
            return "method unsupport";
        } else if (code == VIDEO_SKIP) {
            return "video skip";
        } else if (code == VIDEO_INVALID) {
            return "video play invalid";
        }
        return null;
    }
}
