/*
 * Holds the two values a payment lookup is keyed by, a trade number and a third-party app id, as
 * private Strings with plain accessors; both start null.
 */
package com.sdk.commplatform.entry;

public class QueryPayment {

	private String tradeNo;
	private String thirdAppId;

	public String getTradeNo() {
		return tradeNo;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	@Override
	public String toString() {
		return "QueryPayment [ tradeNo=" + tradeNo + ", thirdAppId="
				+ thirdAppId + " ]";
	}

}
