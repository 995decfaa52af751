/*
 * Wraps invoice details returned at confirmation with code and msg. The payload is a single
 * DataBean rather than a list, holding invoiceRiseType, personal and company names, taxpayer and
 * bank fields, licenseImg and qualificationImg strings, a status, and create and update strings.
 * Every member is a getter over a field that nothing here assigns. getData therefore returns null
 * until the object is filled from outside.
 */
package com.torrodex.dkaibase.bean;

public class QueryInvoiceWhenConfirmBean {

	private String code;
	private String msg;
	private DataBean data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private int id;
		private int userId;
		/**
		 * A plain int code; this class attaches no meaning to its values and does not link it to
		 * which of personalName or companyName is set.
		 */
		private int invoiceRiseType;
		private String personalName;
		private String companyName;
		private String taxpayerNumber;
		private String address;
		private String phone;
		private String openBank;
		private String accountNumber;
		private String licenseImg;
		private String qualificationImg;
		private int status;
		/**
		 * The create and update times are kept as strings, so no date parsing or time-zone
		 * handling happens in this class.
		 */
		private String createTime;
		private String createUser;
		private String updateTime;
		private String updateUser;

		public int getId() {
			return id;
		}

		public int getUserId() {
			return userId;
		}

		public int getInvoiceRiseType() {
			return invoiceRiseType;
		}

		public String getPersonalName() {
			return personalName;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getTaxpayerNumber() {
			return taxpayerNumber;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}

		public String getOpenBank() {
			return openBank;
		}

		public String getAccountNumber() {
			return accountNumber;
		}

		public String getLicenseImg() {
			return licenseImg;
		}

		public String getQualificationImg() {
			return qualificationImg;
		}

		public int getStatus() {
			return status;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getCreateUser() {
			return createUser;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getUpdateUser() {
			return updateUser;
		}
	}
}
