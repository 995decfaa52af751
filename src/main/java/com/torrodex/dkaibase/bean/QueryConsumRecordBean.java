/*
 * Models a consumption-record query response: code, msg, paging counters in PageBean and a list of
 * DataBean records. Each record has amounts, a serial number, a description and payment fields.
 * The outer class and DataBean both implement Parcelable so they can pass through Android Parcels.
 * The outer constructor rebuilds the list through DataBean.CREATOR, so the nested read and write
 * orders must stay in step for the outer parcel to decode.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryConsumRecordBean implements Parcelable {

	private String code;
	private String msg;
	private PageBean page;
	private List<DataBean> data;

	/**
	 * Reads code, msg and then the list in the same order writeToParcel writes them. Parcel values
	 * carry no names, so swapping any two reads would shift every later value.
	 */
	protected QueryConsumRecordBean(Parcel in) {
		code = in.readString();
		msg = in.readString();
		// Pairs with the writeTypedList call in writeToParcel, building each element through
		// DataBean.CREATOR.
		data = in.createTypedArrayList(DataBean.CREATOR);
	}

	public static final Creator<QueryConsumRecordBean> CREATOR = new Creator<QueryConsumRecordBean>() {
		@Override
		public QueryConsumRecordBean createFromParcel(Parcel in) {
			return new QueryConsumRecordBean(in);
		}

		@Override
		public QueryConsumRecordBean[] newArray(int size) {
			return new QueryConsumRecordBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeTypedList(data);
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PageBean getPage() {
		return page;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class PageBean {

		private int currPage;
		private int totalRecord;
		private int totalPage;
		private int pageSize;

		public int getCurrPage() {
			return currPage;
		}

		public int getTotalRecord() {
			return totalRecord;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public int getPageSize() {
			return pageSize;
		}
	}

	public static class DataBean implements Parcelable {

		/**
		 * Reads seven values in write order: an int, two doubles, two strings, an int and a final
		 * string.
		 */
		protected DataBean(Parcel in) {
			payType = in.readInt();
			consumAmount = in.readDouble();
			totalAmount = in.readDouble();
			serialNumber = in.readString();
			description = in.readString();
			paymentMethod = in.readInt();
			paymentTime = in.readString();
		}

		public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
			@Override
			public DataBean createFromParcel(Parcel in) {
				return new DataBean(in);
			}

			@Override
			public DataBean[] newArray(int size) {
				return new DataBean[size];
			}
		};

		private int payType;   //消费方式
		private double consumAmount;    //消费金额
		private double totalAmount;    //消费总金额
		private String serialNumber;    //流水号
		private String description;   //描述
		private int paymentMethod; //还款方式
		private String paymentTime; //还款时间
		private String remark; //备注

		public int getPayType() {
			return payType;
		}

		public double getConsumAmount() {
			return consumAmount;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public String getSerialNumber() {
			return serialNumber;
		}

		public String getDescription() {
			return description;
		}

		public int getPaymentMethod() {
			return paymentMethod;
		}

		public String getPaymentTime() {
			return paymentTime;
		}

		public String getRemark() {
			return remark;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes payType, the two amounts, serialNumber, description, paymentMethod and
		 * paymentTime. The constructor above must read them back in exactly this sequence, since
		 * each read takes the next value regardless of type.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(payType);
			dest.writeDouble(consumAmount);
			dest.writeDouble(totalAmount);
			dest.writeString(serialNumber);
			dest.writeString(description);
			dest.writeInt(paymentMethod);
			dest.writeString(paymentTime);
		}
	}
}
