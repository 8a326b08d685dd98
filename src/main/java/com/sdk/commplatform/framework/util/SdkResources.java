/*
 * Loads an APK's resources without installing it. A new AssetManager is pointed at the file, and
 * its compiled manifest is scanned for the package name. A Resources object is then built over
 * those assets with the host's display metrics and configuration. The resources and assets are
 * returned together in one holder.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * Resources wrapper for sdk
 */
public class SdkResources{
    private Resources mResources;
    private AssetManager mAssetManager;
    private String mPackageName;

    SdkResources(String packageName, Resources res,AssetManager asset){
        this.mPackageName = packageName;
        this.mResources = res;
        this.mAssetManager = asset;
    }
    
    public Resources getResources(){
        return mResources;
    }
    
    public AssetManager getAssets(){
    	return mAssetManager;
    }
    
    public static SdkResources getResources(Context context, String sdkPath){
        try {
            AssetManager assets = AssetManager.class.newInstance();
            // addAssetPath is called by reflection and its return value is not checked. A bad path
            // therefore shows up only when the manifest cannot be opened or holds no package.
            assets.getClass().getMethod("addAssetPath", String.class).invoke(assets, sdkPath);
            String packageName = null;
            XmlResourceParser xml = assets.openXmlResourceParser("AndroidManifest.xml");
            // The labelled break ends the scan at the first manifest start tag; any other event or
            // tag is passed over.
            parse:
            for (int eventType = xml.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xml.nextToken()){
                switch(eventType){
                case XmlResourceParser.START_TAG:
                    if ("manifest".equals(xml.getName())){
                        packageName = xml.getAttributeValue(null, "package");
                        break parse;
                    }
                    break;
                }
            }
            xml.close();
            if (packageName == null){
                throw new RuntimeException("package not found in AndroidManifest.xml [" + sdkPath + "]");
            }
            Resources superRes = context.getResources();
            // Reusing the host's metrics and configuration makes plugin qualifiers such as density
            // and locale resolve the same way as the host's.
            Resources res = new Resources(assets, superRes.getDisplayMetrics(),superRes.getConfiguration());
            return new SdkResources(packageName, res, assets);
        } catch (Exception e) {
            if (e instanceof RuntimeException){
                throw (RuntimeException)e;
            } else {
                throw new RuntimeException(e);
            }
        } 
    }

}
