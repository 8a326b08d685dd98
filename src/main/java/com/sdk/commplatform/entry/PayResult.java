/*
 * Carries the outcome of a payment: trade status, user id, consume stream id, three charge
 * amounts, currency, country, share, pay channel, note and a test flag. Every field is private,
 * with a getter and setter that store the value as given, so unset strings stay null and unset
 * numbers stay 0.0.
 */
package com.sdk.commplatform.entry;

public class PayResult {

	private String tradeStatus;
	private String uin;
	private String consumeStreamId;
	/**
	 * The three charge amounts are stored separately: no setter derives one from another, so
	 * setting chargeAmount leaves both VAT fields at 0.0.
	 */
	private double chargeAmount;
	private double chargeAmountIncVAT; 
	private double chargeAmountExclVAT;
	private String currency;
	private String country;
	/**
	 * A double with no stated range; it stays 0.0 until set.
	 */
	private double share;
	private String payChannel;
	private String note;
	/**
	 * Kept as a String, like AuthResult.isTest, rather than a boolean, so its value is whatever
	 * text the caller stores.
	 */
	private String isTest;

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getConsumeStreamId() {
		return consumeStreamId;
	}

	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
	}

	public double getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}
	
	public double getChargeAmountIncVAT() {
		return chargeAmountIncVAT;
	}
	
	public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
		this.chargeAmountIncVAT = chargeAmountIncVAT;
	}
	
	public double getChargeAmountExclVAT() {
		return chargeAmountExclVAT;
	}
	
	public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
		this.chargeAmountExclVAT = chargeAmountExclVAT;
	}


	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getShare() {
		return share;
	}

	public void setShare(double share) {
		this.share = share;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIsTest() {
		return isTest;
	}

	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}

	@Override
	public String toString() {
		// Prints all twelve fields in declaration order; doubles use Java's default formatting, so
		// an unset amount shows as 0.0.
		return "PayResult [ tradeStatus=" + tradeStatus + ", uin="
				+ uin + ", consumeStreamId=" + consumeStreamId
				+ ", chargeAmount=" + chargeAmount 
				+ ", chargeAmountIncVAT=" + chargeAmountIncVAT 
				+ ", chargeAmountExclVAT=" + chargeAmountExclVAT + ", currency="
				+ currency + ", country=" + country + ", share=" + share
				+ ", payChannel=" + payChannel + ", note=" + note + ", isTest="
				+ isTest + " ]";
	}

}
