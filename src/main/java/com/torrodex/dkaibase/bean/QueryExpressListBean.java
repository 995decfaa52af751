/*
 * Wraps a list of shipping options returned with code and msg. Each DataBean gives an id, a name,
 * a type, logo and link URL strings, a description and an isDefShipping int. Every member is a
 * getter over a field that nothing here assigns.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class QueryExpressListBean {

	private String code;
	private String msg;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String id;
		/**
		 * Kept as an int rather than a boolean and returned unchanged, so any mapping of its
		 * values happens outside this class.
		 */
		private int isDefShipping;
		private String shippingDesc;
		private String shippingLogoUrl;
		private String shippingName;
		private String shippingType;
		private String shippingUrl;

		public String getId() {
			return id;
		}

		public String getShippingName() {
			return shippingName;
		}

		public String getShippingType() {
			return shippingType;
		}

		public String getShippingUrl() {
			return shippingUrl;
		}

		public String getShippingLogoUrl() {
			return shippingLogoUrl;
		}

		public String getShippingDesc() {
			return shippingDesc;
		}

		public int getIsDefShipping() {
			return isDefShipping;
		}
	}
}
