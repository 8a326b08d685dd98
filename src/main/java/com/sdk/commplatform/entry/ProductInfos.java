/*
 * Public-field holder for one product entry; price is kept as a String, so callers must parse it
 * before doing arithmetic.
 */
package com.sdk.commplatform.entry;

/**
 * 含有该游戏的所有收费点详细信息的集合
 */
public class ProductInfos {
	/**产品ID*/
	public String productId;
	/**产品名称*/
	public String productName;
	/**产品描述  */
	public String productDescription;
	/**销售金额 */
	public String price;
	
	@Override
	public String toString() {
		return "ProductInfos [productId=" + productId + ", productName="
				+ productName + ", productDescription=" + productDescription
				+ ", price=" + price 
				 + "]";
	}
	
  
	
}
