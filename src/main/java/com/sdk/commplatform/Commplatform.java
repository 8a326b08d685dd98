package com.sdk.commplatform;

import android.content.Context;
import android.content.res.Resources;

import com.sdk.commplatform.framework.util.SdkResources;
import com.sdk.commplatform.framework.util.SdkUtils;

import dalvik.system.DexClassLoader;

/**
 * Loads the plugin apk that SdkUtils chooses and hands its Resources and ClassLoader to the
 * proxy services.
 */
public class Commplatform {
    private static final Commplatform INSTANCE = new Commplatform();

    public static Commplatform getInstance() {
        return INSTANCE;
    }

    public synchronized void startCotext(Context context) throws Exception {
        SdkUtils.init(context, "tvsdk");
        String path = SdkUtils.getSdkLoadPath();
        Resources resources = SdkResources.getResources(context, path).getResources();
        ClassLoader classLoader = new DexClassLoader(path, context.getCodeCacheDir().getAbsolutePath(),
                SdkUtils.getSdkSoDir(context).getAbsolutePath(), context.getClassLoader());
        ProxyService.mResource = resources;
        ProxyService.mClassLoader = classLoader;
        ProxyServicePlusA.mResource = resources;
        ProxyServicePlusA.mClassLoader = classLoader;
        ProxyServicePlusB.mResource = resources;
        ProxyServicePlusB.mClassLoader = classLoader;
        ProxyServicePlusC.mResource = resources;
        ProxyServicePlusC.mClassLoader = classLoader;
        ProxyUSSDService.mResource = resources;
        ProxyUSSDService.mClassLoader = classLoader;
    }
}
