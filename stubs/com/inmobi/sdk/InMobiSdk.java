// Stand-in for the InMobi ads SDK, an ad service that no registry serves with this API: answers locally, fetches no ads.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static LogLevel logLevel = LogLevel.ERROR;
    private static String accountId;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void init(Context context, String accountId) {
        init(context, accountId, null);
    }

    /** Keeps the account ID; ads load only after an init with a non-empty one. */
    public static void init(Context context, String accountId, JSONObject consentObject) {
        InMobiSdk.accountId = accountId;
        Log.i("InMobiSdk", "init account " + accountId + ", consent " + consentObject + ", log level " + logLevel);
    }

    public static boolean isInitialised() {
        return !TextUtils.isEmpty(accountId);
    }
}
