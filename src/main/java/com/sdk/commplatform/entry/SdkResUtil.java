/*
 * Builds a Resources object for the package file at a given path, so its resources can be read
 * apart from the host app's. getResUtil registers the path with a new AssetManager through
 * reflection and reads the package name from the manifest. It then wraps the assets in Resources
 * that borrow the host context's display metrics and configuration.
 */
package com.sdk.commplatform.entry;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

public class SdkResUtil {

	private Resources resources;
	private AssetManager assetManager;
	private String mPackageName;

	/**
	 * Package-private, so outside this package instances come only from getResUtil.
	 */
	SdkResUtil(String packageName, Resources res, AssetManager asset) {
		mPackageName = packageName;
		resources = res;
		assetManager = asset;
	}

	public Resources getResources() {
		return resources;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public static SdkResUtil getResUtil(Context context, String sdkPath) {
		SdkResUtil su = null;
		try {
			// The AssetManager constructor and addAssetPath are not public API, hence reflection;
			// any failure here is rethrown below as a RuntimeException.
			AssetManager assets = AssetManager.class.newInstance();
			// hidden API: load the resources of the SDK package at sdkPath
			assets.getClass().getMethod("addAssetPath", String.class)
					.invoke(assets, sdkPath);
			XmlResourceParser xmlParser = assets
					.openXmlResourceParser("AndroidManifest.xml");
			int evtType = xmlParser.getEventType();
			String packageName = null;
			while (evtType != XmlResourceParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlResourceParser.START_TAG: {
					String tag = xmlParser.getName();
					if ("manifest".equals(tag)) {
						packageName = xmlParser.getAttributeValue(null,
								"package");
						// Setting END_DOCUMENT and continuing stops the loop at the first manifest
						// tag, so no further tokens are read.
						evtType = XmlResourceParser.END_DOCUMENT;
						continue;
					}
					break;
				}
				}
				evtType = xmlParser.nextToken();
			}
			xmlParser.close();
			// Reached when there is no manifest tag or the tag has no package attribute.
			if (packageName == null) {
				throw new RuntimeException(
						"package not found in AndroidManifest.xml [" + sdkPath
								+ "]");
			}

			Resources superRes = context.getResources();
			Resources res = new Resources(assets, superRes.getDisplayMetrics(),
					superRes.getConfiguration());

			su = new SdkResUtil(packageName, res, assets);

		} catch (Exception e) {
			// RuntimeExceptions, including the missing-package one, pass through unchanged, and
			// checked exceptions from reflection or parsing are wrapped, so the method never
			// returns null.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		}

		return su;
	}
}
