// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib;

import android.os.Handler;
import android.os.Looper;

public class TGSDK {
    private static final TGSDK instance = new TGSDK();
    private static String userGDPRConsentStatus = "";

    public boolean debugEnv = false;

    public static TGSDK getInstance() {
        return instance;
    }

    public static String getUserGDPRConsentStatus() {
        return userGDPRConsentStatus;
    }

    public static void setUserGDPRConsentStatus(String status) {
        userGDPRConsentStatus = status;
    }

    public void runAtUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
