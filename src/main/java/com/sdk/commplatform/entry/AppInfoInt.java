/*
 * Same settings holder as AppInfo, except that the app id is an int, so an unset id reads as 0
 * rather than null; values are stored as given, with no checks.
 */
package com.sdk.commplatform.entry;

import android.content.Context;

public class AppInfoInt {
	public static final int VERSION_CHECK_LEVEL_STRICT = 0;// 版本严格匹配
	public static final int VERSION_CHECK_LEVEL_NORMAL = 1;// 不检查大版本号，如2.x.x
	public Context ctx;
	private int appId;
	private String appKey;
	/**
	 * Unset, this is 0, which equals VERSION_CHECK_LEVEL_STRICT; the setter accepts any int.
	 */
	private int versionCheckStatus;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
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
		// The label still reads AppInfo, so log lines from this class and AppInfo look alike apart
		// from the id's type.
		return "AppInfo [ctx=" + ctx + ", appId=" + appId + ", appKey="
				+ appKey + ",versionCheckStatus=" + versionCheckStatus
				+ "]";
	}

}
