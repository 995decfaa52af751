/*
 * Models a product-details response: a code and msg pair plus a list of DataBean products. Each
 * product carries its prices, stock, install option, media lists, categories, attributes,
 * group-buy data and special-price data. Nothing in these classes assigns the private fields, so
 * their values come from outside this code. Every method is a getter except the two toString
 * methods. Only getDealPrice and getNowPrice transform their field, rounding it to two decimals on
 * every call; all other getters return the stored value.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ProductDetailsManyBean2 {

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

		private int id;
		private String sku; //产品唯一标识
		private String spu; //商品唯一标识
		private int status; //商品状态
		private String shipRemind; //发货提醒
		private double originalPrice; //原价
		private double nowPrice;   //现价
		private int brandId;   //品牌
		private String brandName;
		private String title; //商品名称
		private String subTitle;   //商品副标题
		private String description;    //商品描述
		private String origin;    //产地
		/**
		 * Read through isMain() rather than getIsMain(), the same accessor shape used by the
		 * image, video and category types for their own isMain fields.
		 */
		private boolean isMain;
		private double dealPrice;
		private SpellGroupBean spellGroup;
		private int qty;    //商品库存
		private int isInstall;  //是否支持安装服务
		private double installRate; //安装费率
		private String installDescription;  //安装描述
		private String defaultImgUrl;   //默认图片
		private String defaultVideoUrl; //默认视频
		/**
		 * Declared as a list of strings but exposed by getUrl as List<?>, so callers receive its
		 * elements typed as Object and must cast to use them as strings.
		 */
		private List<String> url;
		private List<ImgsBean> imgs;    //产品图片
		private List<VideosBean> videos;    //产品视频
		private List<CategoryBean> category; //商品类别
		private List<AttributesBean> attributes; //属性列表
		/**
		 * Exposed through getSpecialPrice but not printed by toString.
		 */
		private List<SpecialPrice> specialPrice; //特价信息

		@Override
		public String toString() {
			// Prints every field except specialPrice, with isInstall shown under the label
			// install. Null fields print as null. The strings from sku to origin and
			// installDescription are single-quoted. Nested beans and lists print through their own
			// toString, so spellGroup and the image, video and category entries show the default
			// Object form, while attributes entries show AttributesBean.toString.
			return "DataBean{" +
					"id=" + id +
					", sku='" + sku + '\'' +
					", spu='" + spu + '\'' +
					", status=" + status +
					", shipRemind='" + shipRemind + '\'' +
					", originalPrice=" + originalPrice +
					", nowPrice=" + nowPrice +
					", brandId=" + brandId +
					", brandName='" + brandName + '\'' +
					", title='" + title + '\'' +
					", subTitle='" + subTitle + '\'' +
					", description='" + description + '\'' +
					", origin='" + origin + '\'' +
					", isMain=" + isMain +
					", dealPrice=" + dealPrice +
					", spellGroup=" + spellGroup +
					", qty=" + qty +
					", install=" + isInstall +
					", installRate=" + installRate +
					", installDescription='" + installDescription + '\'' +
					", defaultImgUrl=" + defaultImgUrl +
					", defaultVideoUrl=" + defaultVideoUrl +
					", url=" + url +
					", imgs=" + imgs +
					", videos=" + videos +
					", category=" + category +
					", attributes=" + attributes +
					'}';
		}

		/**
		 * Rounds dealPrice to two decimals by formatting it with pattern 0.00 and parsing the text
		 * back. For example, 19.999 formats as 20.00 and returns 20.0, and 3.14159 returns 3.14.
		 * The result is still a double, so callers that print it may see 20.0 rather than 20.00.
		 */
		public double getDealPrice() {
			// Locale.ROOT fixes the decimal separator to a dot. With a locale that writes 3,14,
			// Double.parseDouble would throw NumberFormatException. A new formatter is built per
			// call, so no DecimalFormat instance is shared between threads.
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
			// DecimalFormat rounds half-even by default, so an exactly representable halfway value
			// goes to the even digit: 0.125 yields 0.12 while 0.375 yields 0.38.
			return Double.parseDouble(df.format(dealPrice));
		}

		public SpellGroupBean getSpellGroup() {
			return spellGroup;
		}

		public List<SpecialPrice> getSpecialPrice() {
			return specialPrice;
		}

		public int getQty() {
			return qty;
		}

		public int getIsInstall() {
			return isInstall;
		}

		public double getInstallRate() {
			return installRate;
		}

		public String getInstallDescription() {
			return installDescription;
		}

		public String getDefaultImgUrl() {
			return defaultImgUrl;
		}

		public String getDefaultVideoUrl() {
			return defaultVideoUrl;
		}

		public int getId() {
			return id;
		}

		public String getSku() {
			return sku;
		}

		public String getSpu() {
			return spu;
		}

		public int getStatus() {
			return status;
		}

		public String getShipRemind() {
			return shipRemind;
		}

		public double getOriginalPrice() {
			return originalPrice;
		}

		/**
		 * Applies the same two-decimal round trip as getDealPrice, but to nowPrice; originalPrice,
		 * by contrast, comes back unrounded from getOriginalPrice.
		 */
		public double getNowPrice() {
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
			return Double.parseDouble(df.format(nowPrice));
		}

		public int getBrandId() {
			return brandId;
		}

		public String getBrandName() {
			return brandName;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getDescription() {
			return description;
		}

		public String getOrigin() {
			return origin;
		}

		public boolean isMain() {
			return isMain;
		}

		public List<?> getUrl() {
			return url;
		}

		public List<ImgsBean> getImgs() {
			return imgs;
		}

		public List<VideosBean> getVideos() {
			return videos;
		}

		public List<CategoryBean> getCategory() {
			return category;
		}

		public List<AttributesBean> getAttributes() {
			return attributes;
		}

		/**
		 * One product image with its URL, its sort key and five independent flags. Nothing here
		 * keeps the flags exclusive, so a single image may report main, thumb and detail at once.
		 */
		public static class ImgsBean {

			private boolean isMain;

			private boolean isSmall;

			private boolean isThumb;

			private boolean isDetail;

			private boolean isScenes;

			private String imgUrl; //图片URL

			private int sort; //排序

			public String getImgUrl() {
				return imgUrl;
			}

			public boolean isMain() {
				return isMain;
			}

			public boolean isSmall() {
				return isSmall;
			}

			public boolean isThumb() {
				return isThumb;
			}

			public boolean isDetail() {
				return isDetail;
			}

			public boolean isScenes() {
				return isScenes;
			}

			public int getSort() {
				return sort;
			}
		}

		/**
		 * One product video with its URL, a separate videoImgUrl string, a sort key and three
		 * flags, each read through an is-prefixed getter.
		 */
		public static class VideosBean {


			private boolean isMain;

			private boolean isThumb;

			private boolean isDetail;

			private String videoUrl;

			private String videoImgUrl;

			private int sort; //排序


			public String getVideoUrl() {
				return videoUrl;
			}

			public String getVideoImgUrl() {
				return videoImgUrl;
			}

			public boolean isMain() {
				return isMain;
			}

			public boolean isThumb() {
				return isThumb;
			}

			public boolean isDetail() {
				return isDetail;
			}

			public int getSort() {
				return sort;
			}
		}

		/**
		 * One category entry of the product; the list may hold several, each with its own level
		 * number and isMain flag.
		 */
		public static class CategoryBean {

			private int categoryId;    //商品类别ID

			private String categoryName;    //商品类别名称

			private int level;  //商品类别等级

			private boolean isMain;

			public int getCategoryId() {
				return categoryId;
			}

			public String getCategoryName() {
				return categoryName;
			}

			public int getLevel() {
				return level;
			}

			public boolean isMain() {
				return isMain;
			}
		}

		/**
		 * One key-value attribute pair, identified by keyId and valueId alongside their names. Its
		 * toString prints all five fields and is what DataBean.toString shows for each attributes
		 * entry.
		 */
		public static class AttributesBean {

			private int keyId;  //属性Key的ID
			private String keyName; //属性Key的名称
			private int valueId;    //属性Value的ID
			private String valueName;   //属性Key对应的Value
			private boolean isShow; //是否前台展示该属性

			public int getKeyId() {
				return keyId;
			}

			public String getKeyName() {
				return keyName;
			}

			public int getValueId() {
				return valueId;
			}

			public String getValueName() {
				return valueName;
			}

			public boolean isShow() {
				return isShow;
			}

			@Override
			public String toString() {
				return "AttributesBean{" +
						"keyId=" + keyId +
						", keyName='" + keyName + '\'' +
						", valueId=" + valueId +
						", valueName='" + valueName + '\'' +
						", isShow=" + isShow +
						'}';
			}
		}

		/**
		 * Group-buy pricing held in DataBean.spellGroup, which stays null when nothing assigns it.
		 * Its prices come back exactly as stored, without the two-decimal rounding DataBean
		 * applies to nowPrice and dealPrice. startTime and endTime remain plain strings, with no
		 * parsing here.
		 */
		public static class SpellGroupBean {

			private int gid;
			private double oldPrice;    //单购价
			private double groupPrice;  //拼团价格
			/**
			 * These two are separate stored values beside oldPrice and groupPrice; no getter
			 * derives one pair from the other.
			 */
			private double dealOldPrice;
			private double dealGroupPrice;
			private int successGroupNum;    //成团人数要求
			private int joinGroupNum;   //已参与人数
			private String startTime;   //开始时间
			private String endTime; //结束时间

			public int getGid() {
				return gid;
			}

			public double getOldPrice() {
				return oldPrice;
			}

			public double getGroupPrice() {
				return groupPrice;
			}

			public double getDealOldPrice() {
				return dealOldPrice;
			}

			public double getDealGroupPrice() {
				return dealGroupPrice;
			}

			public int getSuccessGroupNum() {
				return successGroupNum;
			}

			public int getJoinGroupNum() {
				return joinGroupNum;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}
		}

		/**
		 * One entry of DataBean.specialPrice, with its own time window as strings, a qty, a
		 * limitNum and a saleCount. This class only stores them and computes nothing among them.
		 */
		public static class SpecialPrice {

			private int sid;
			private double specialPrice;
			private String startTime;
			private String endTime;
			private int qty;
			private int limitNum;
			private int saleCount;

			public int getSid() {
				return sid;
			}

			public double getSpecialPrice() {
				return specialPrice;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public int getQty() {
				return qty;
			}

			public int getLimitNum() {
				return limitNum;
			}

			public int getSaleCount() {
				return saleCount;
			}
		}
	}
}
