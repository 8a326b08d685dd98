/*
 * Describes one purchase request: a serial, the product's id and name, its price and original
 * price as doubles, a count and a description. All state is private, and each setter stores its
 * value as given, with no range or null checks, so unset strings stay null and unset numbers stay
 * 0.
 */
package com.sdk.commplatform.entry;

public class BuyInfo {

	private String serial;
	private String productId;
	private String productName;
	private double productPrice;//联运商价格
	private double productOrginalPrice;//原价，没有折扣时与联运商价格相同
	/**
	 * Defaults to 0; nothing here multiplies the prices by the count or checks that it is
	 * positive.
	 */
	private int count;
	private String payDescription;


	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public void setProductOrginalPrice(double productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPayDescription() {
		return payDescription;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}
	
	/**
	 * An alias for getPayDescription: both pairs read and write payDescription, so a call to
	 * either setter replaces the value the other one set.
	 */
	public String getDescription() {
		return payDescription;
	}

	public void setDescription(String payDescription) {
		this.payDescription = payDescription;
	}


	@Override
	public String toString() {
		// The productPrice label has no equals sign, so a price of 6.0 prints as productPrice6.0
		// inside the string.
		return "BuyInfo [ serial=" + serial
				+ ", productId=" + productId + ", productName=" + productName
				+ ", productPrice" + productPrice + ", productOrginalPrice="
				+ productOrginalPrice + ", count=" + count
				+ ", payDescription=" + payDescription
				+ "]";
	}


}
