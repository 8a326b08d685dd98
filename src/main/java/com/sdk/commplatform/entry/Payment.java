/*
 * Collects the details of a payment request: trade number, product id, subject, description,
 * amount, currency, note, the third-party app's id, name and package name, and a notify URL. Each
 * field is private, with a getter and setter that store the value as given. No field is required
 * or checked here, so whatever reads a Payment must cope with null strings and a 0.0 amount.
 */
package com.sdk.commplatform.entry;

public class Payment {

	/**
	 * QueryPayment holds a tradeNo and a thirdAppId with the same names and types as the fields
	 * here.
	 */
	private String tradeNo;
	private String productId;//默认自己传递
	private String subject;
	private String desc;
	/**
	 * A double with no check on its sign or its currency; it stays 0.0 until set.
	 */
	private double amount;
	private String currency;
	private String note;//默认自己传递
	private String thirdAppId;
	private String thirdAppName;
	private String thirdAppPkgname;// 默认自己传递
	/**
	 * Stored as given; no URL format check happens here.
	 */
	private String notifyURL;


	public String getTradeNo() {
		return tradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getDesc() {
		return desc;
	}

	public String getProductId() {
		return productId;
	}

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}

	public String getThirdAppName() {
		return thirdAppName;
	}

	public String getThirdAppPkgname() {
		return thirdAppPkgname;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	public void setThirdAppName(String thirdAppName) {
		this.thirdAppName = thirdAppName;
	}

	public void setThirdAppPkgname(String thirdAppPkgname) {
		this.thirdAppPkgname = thirdAppPkgname;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	@Override
	public String toString() {
		// Includes every field in declaration order, with notifyURL last.
		return "Payment [ tradeNo=" + tradeNo
				+ ", productId=" + productId + ", subject=" + subject
				+ ", desc=" + desc + ", amount=" + amount 
				+ ", currency=" + currency + ", note=" + note + ", thirdAppId="
				+ thirdAppId + ", thirdAppName=" + thirdAppName
				+ ", thirdAppPkgname=" + thirdAppPkgname + ", notifyURL="
				+ notifyURL + " ]";
	}

}
