package demo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtil {

    /**
     * An id that stays the same on one device and needs no permission: a name-based UUID made
     * from the device's build fields.
     */
    public static String getUniquePsuedoID() {
        // Every device of the same model and build gives the same string, and so the same id.
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // A version 3 UUID: the same input always gives the same id, e.g. across reinstalls.
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * ANDROID_ID, or the pseudo id when the device has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null and the empty string both fall back to the pseudo id.
        if (TextUtils.isEmpty(androidId)) {
            return getUniquePsuedoID();
        }
        return androidId;
    }
}
