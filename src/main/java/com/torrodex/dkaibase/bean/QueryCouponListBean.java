/*
 * Describes a coupon-list query response: code, msg, paging counters and a list of DataBean
 * coupons. Each coupon carries its type, thresholds, discount values, validity strings and the ids
 * it applies to or excludes. Only DataBean implements Parcelable, so a single coupon can cross a
 * Parcel while the outer response and PageBean cannot. The ids appear both as raw strings (useIds,
 * excludeProductIds) and as string lists (useIdList, excludeProductIdList). Nothing in this class
 * derives one form from the other.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryCouponListBean {

	private String code;
	private String msg;
	private PageBean page;
	private List<DataBean> data;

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

	/**
	 * Paging counters returned with the list. They are stored as received, and no relation among
	 * currPage, totalPage, totalRecord and pageSize is computed or enforced here.
	 */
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

		private int couponType; //优惠券类型
		private String couponCode; //优惠券code
		private String couponName; //优惠券名称
		private String couponDescription; //优惠券描述
		private double fullAmount; //满多少符合使用条件
		private double offer; //优惠金额
		private double discount; //折扣
		private double discountMaxAmount; //折扣上限
		private double offerPrice; //优惠券金额
		private String startTime; //优惠券有效期开始时间
		private String endTime; //优惠券有效期结束时间
		private int useType; //使用范围
		private String useIds; //指定范围ID
		private String excludeProductIds; //排除的商品ID
		private List<String> useIdList; //指定范围ID
		private List<String> excludeProductIdList; //排除的商品ID

		/**
		 * Reads fourteen values in the same order writeToParcel writes them. Any change to one
		 * method must be mirrored in the other.
		 */
		protected DataBean(Parcel in) {
			couponType = in.readInt();
			couponCode = in.readString();
			couponName = in.readString();
			couponDescription = in.readString();
			// The five doubles form one block, fullAmount through offerPrice. offerPrice comes
			// last even though getOfferPrice is the first getter, so the layout follows the field
			// list, not the getter list.
			fullAmount = in.readDouble();
			offer = in.readDouble();
			discount = in.readDouble();
			discountMaxAmount = in.readDouble();
			offerPrice = in.readDouble();
			startTime = in.readString();
			endTime = in.readString();
			// useType is the second int of the layout and sits after the two time strings, not
			// beside couponType.
			useType = in.readInt();
			useIds = in.readString();
			excludeProductIds = in.readString();
		}

		public double getOfferPrice() {
			return offerPrice;
		}

		public int getCouponType() {
			return couponType;
		}

		public String getCouponCode() {
			return couponCode;
		}

		public String getCouponName() {
			return couponName;
		}

		public String getCouponDescription() {
			return couponDescription;
		}

		public double getFullAmount() {
			return fullAmount;
		}

		public double getOffer() {
			return offer;
		}

		public double getDiscount() {
			return discount;
		}

		public double getDiscountMaxAmount() {
			return discountMaxAmount;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public int getUseType() {
			return useType;
		}

		public String getUseIds() {
			return useIds;
		}

		public String getExcludeProductIds() {
			return excludeProductIds;
		}

		public List<String> getUseIdList() {
			return useIdList;
		}

		public List<String> getExcludeProductIdList() {
			return excludeProductIdList;
		}

		@Override
		public int describeContents() {
			// Returns 0 because the layout holds only primitives and strings, with no file
			// descriptors.
			return 0;
		}

		/**
		 * Parcel layout: couponType, couponCode, couponName, couponDescription, then five doubles,
		 * then startTime, endTime, useType, useIds, excludeProductIds.
		 */
		@Override
		public void writeToParcel(Parcel dest, int i) {
			dest.writeInt(couponType);
			dest.writeString(couponCode);
			dest.writeString(couponName);
			dest.writeString(couponDescription);
			dest.writeDouble(fullAmount);
			dest.writeDouble(offer);
			dest.writeDouble(discount);
			dest.writeDouble(discountMaxAmount);
			dest.writeDouble(offerPrice);
			dest.writeString(startTime);
			dest.writeString(endTime);
			dest.writeInt(useType);
			dest.writeString(useIds);
			dest.writeString(excludeProductIds);
		}

		/**
		 * Android unparcels a DataBean through this static field. createFromParcel delegates to
		 * the protected constructor, and newArray supplies correctly typed arrays when whole
		 * arrays are read.
		 */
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

	}
}
