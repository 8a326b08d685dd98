/*
 * Public-field holder for an authorization answer and its product list; toString uses
 * Arrays.toString, so each ProductInfos element prints and a null array prints as null.
 */
package com.sdk.commplatform.entry;

import java.util.Arrays;

public class AuthResult {
	public String resultCode;
	public String description;
	public String expiredTime;
	public ProductInfos[] productInfos;
	public String isTest;
	@Override
	public String toString() {
		return "AuthResult [resultCode=" + resultCode + ", description="
				+ description + ", expiredTime=" + expiredTime
				+ ", productInfos=" + Arrays.toString(productInfos)
				+ ", isTest=" + isTest + "]";
	}
	
	
}
