// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;
import java.util.Map;

/** Holds the app's Context and the SGPROMO settings that the host hands to the ad SDKs. */
public class TGSDKADSDKFactory {
    private static Context context;
    private static Map<String, String> sgpromo = new HashMap<>();

    public static void setup(Context appContext, Map<String, String> settings) {
        context = appContext.getApplicationContext();
        sgpromo = settings;
    }

    public static String getFromSGPROMO(String key) {
        return sgpromo.get(key);
    }

    public static boolean checkADSDKParams(String name, String key) {
        if (!TextUtils.isEmpty(getFromSGPROMO(key))) return true;
        TGSDKUtil.warning(name + " needs the SGPROMO setting " + key);
        return false;
    }

    public static boolean checkADSDKActivity(String name, String activity) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(name + " needs " + activity + " in AndroidManifest.xml");
            return false;
        }
    }
}
