/*
 * Reads and writes plugin-loading state as strings in the private shared preferences file named
 * epay. Each accessor fetches the preferences from the given context again and keeps them in a
 * static field. With a null context, getters return an empty string and setters do nothing.
 * SdkUtils reads the static version and download hash back as hex, decrypting them with AES.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerfUtil {
    /**
     * Reassigned by every accessor before use, so it only ever holds the most recently fetched
     * instance.
     */
    private static SharedPreferences sharePreferences = null;
    private static final String SESSION = "epay";
    private static final String STATICVERSION = "staticVersion";
    private static final String SDKFILEHASH = "sdkfilehash";
    private static final String SDKCACHEFILEPATH = "sdkcachefilepath";
    private static final String SDKDOWNFILEPATH = "sdkdownfilepath";
    
    public static String getStaticVersion(Context mContext) {
        if (mContext == null) {
            return "";
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        // A missing key returns an empty string, the same value a null context gives.
        return sharePreferences.getString(STATICVERSION, "");
    }

    public static void setStaticVersion(Context mContext, String staticVersion) {
        if (mContext == null) {
            return;
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putString(STATICVERSION, staticVersion);
        // commit writes to disk before returning; its boolean result is not checked.
        editor.commit();
    }
    
    public static String getSdkFileHash(Context mContext) {
        if (mContext == null) {
            return "";
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        // The caller passes this hex string to hexToByte and decrypts it, so it must be stored in
        // that same encoded form.
        return sharePreferences.getString(SDKFILEHASH, "");
    }

    public static void setSdkFileHash(Context mContext, String sdkFileHash) {
        if (mContext == null) {
            return;
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putString(SDKFILEHASH, sdkFileHash);
        editor.commit();
    }

    public static String getSdkCacheFilePath(Context mContext) {
        if (mContext == null) {
            return "";
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        // Same lookup as the other getters; a missing key gives an empty string.
        return sharePreferences.getString(SDKCACHEFILEPATH, "");
    }

    public static void setSdkCacheFilePath(Context mContext, String sdkCacheFilePath) {
        if (mContext == null) {
            return;
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putString(SDKCACHEFILEPATH, sdkCacheFilePath);
        editor.commit();
    }
    
    public static String getSdkDownFilePath(Context mContext) {
        if (mContext == null) {
            return "";
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        return sharePreferences.getString(SDKDOWNFILEPATH, "");
    }

    public static void setSdkDownFilePath(Context mContext, String sdkDownFilePath) {
        if (mContext == null) {
            return;
        }
        sharePreferences = mContext.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        // Overwrites any earlier path under this key; the value is stored as given, with no
        // encoding.
        editor.putString(SDKDOWNFILEPATH, sdkDownFilePath);
        editor.commit();
    }
    
}
