/*
 * Carries the coupons offered for a product: code, msg and a list of DataBean entries. Each entry
 * pairs an offerPrice with a nested CouponBean holding the coupon's type, threshold, discount cap,
 * validity strings and applicable ids. DataBean and CouponBean both implement Parcelable, and the
 * first nests the second. DataBean writes its double and then hands the coupon to writeParcelable;
 * on the way back it reads the coupon with readParcelable and CouponBean's class loader. Each
 * class must keep its read order identical to its write order.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryCouponListByGoodsBean {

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

	public static class DataBean implements Parcelable {

		private double offerPrice;
		private CouponBean coupon;

		protected DataBean(Parcel in) {
			offerPrice = in.readDouble();
			// readParcelable takes a class loader that can load CouponBean. It uses it to resolve
			// the class name that writeParcelable recorded and to find CouponBean.CREATOR.
			coupon = in.readParcelable(CouponBean.class.getClassLoader());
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

		public double getOfferPrice() {
			return offerPrice;
		}

		public CouponBean getCoupon() {
			return coupon;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeDouble(offerPrice);
			// writeParcelable records the coupon's class name ahead of its fields, which lets the
			// matching readParcelable in the constructor find the right CREATOR; flags are passed
			// along unchanged.
			dest.writeParcelable(coupon, flags);
		}

		public static class CouponBean implements Parcelable {

			private int couponType; //优惠券类型
			private String couponCode; //优惠券code
			private String couponName; //优惠券名称
			private String couponDescription; //优惠券描述
			private double fullAmount; //满多少符合使用条件
			private double offer; //优惠金额
			private double discount; //折扣
			private double discountMaxAmount; //折扣上限
			private String startTime; //优惠券有效期开始时间
			private String endTime; //优惠券有效期结束时间
			private int useType; //使用范围
			private String useIds; //指定范围ID
			/**
			 * Typed as Object, and its list companion as List<?>, so callers receive untyped
			 * values and must cast them.
			 */
			private Object excludeProductIds; //排除的商品ID
			private List<String> useIdList; //指定范围ID
			private List<?> excludeProductIdList; //排除的商品ID

			/**
			 * Reads in write order: an int, three strings, four doubles, two strings, an int, a
			 * string, then the useIdList string list.
			 */
			protected CouponBean(Parcel in) {
				couponType = in.readInt();
				couponCode = in.readString();
				couponName = in.readString();
				couponDescription = in.readString();
				fullAmount = in.readDouble();
				offer = in.readDouble();
				discount = in.readDouble();
				discountMaxAmount = in.readDouble();
				startTime = in.readString();
				endTime = in.readString();
				useType = in.readInt();
				useIds = in.readString();
				// Pairs with writeStringList, the last call in writeToParcel; both must stay last
				// on their side so every earlier value keeps its position.
				useIdList = in.createStringArrayList();
			}

			public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
				@Override
				public CouponBean createFromParcel(Parcel in) {
					return new CouponBean(in);
				}

				@Override
				public CouponBean[] newArray(int size) {
					return new CouponBean[size];
				}
			};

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

			public Object getExcludeProductIds() {
				return excludeProductIds;
			}

			public List<String> getUseIdList() {
				return useIdList;
			}

			public List<?> getExcludeProductIdList() {
				return excludeProductIdList;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Unlike the coupon in QueryCouponListBean, this layout has four doubles and no
			 * offerPrice, since offerPrice lives one level up in DataBean. The layout ends with
			 * useIdList as a string list.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(couponType);
				dest.writeString(couponCode);
				dest.writeString(couponName);
				dest.writeString(couponDescription);
				dest.writeDouble(fullAmount);
				dest.writeDouble(offer);
				dest.writeDouble(discount);
				dest.writeDouble(discountMaxAmount);
				dest.writeString(startTime);
				dest.writeString(endTime);
				dest.writeInt(useType);
				dest.writeString(useIds);
				dest.writeStringList(useIdList);
			}
		}
	}
}
