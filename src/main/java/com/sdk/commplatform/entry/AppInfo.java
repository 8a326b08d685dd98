/*
 * Holds the settings an app passes in: an id and key as strings, a version check level and an
 * Android Context. Each value is set and read through plain accessors that store it as given, with
 * no checks or copying, and toString prints every field, the key included.
 */
package com.sdk.commplatform.entry;

import android.content.Context;

public class AppInfo {
	public static final int VERSION_CHECK_LEVEL_STRICT = 0;// 版本严格匹配
	public static final int VERSION_CHECK_LEVEL_NORMAL = 1;// 不检查大版本号，如2.x.x

	private String appId;
	private String appKey;
	/**
	 * Meant to hold one of the two level constants above, but the setter accepts any int; unset,
	 * it is 0, which is the strict level.
	 */
	private int versionCheckStatus;
	public Context ctx;


	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getVersionCheckStatus() {
		return versionCheckStatus;
	}

	/**
	 * @param ndVersionCheckStatus
	 *            版本检测级别，两个值
	 *            <li>VERSION_CHECK_LEVEL_STRICT(0)：严格检测版本号
	 *            <li>VERSION_CHECK_LEVEL_NORMAL(1)：做一般性检测，不检查大版本号，如2.x.x
	 */
	public void setVersionCheckStatus(int ndVersionCheckStatus) {
		this.versionCheckStatus = ndVersionCheckStatus;
	}

	public void setCtx(Context mContext) {
		this.ctx = mContext;
	}

	public Context getCtx() {
		return ctx;
	}

	@Override
	public String toString() {
		return "AppInfo [ctx=" + ctx + ", appId=" + appId + ", appKey="
				+ appKey + ",versionCheckStatus=" + versionCheckStatus
				+ "]";
	}


}
