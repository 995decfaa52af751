/*
 * Holds a daily-promotion goods response: code and msg strings plus one DataBean describing a
 * single product with its prices, group-buy data, special-price windows, images, videos,
 * categories and attributes. Only DataBean can travel through an Android Parcel. Its Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the two must stay
 * in step. The parcelled form carries the scalar fields, the strings, isMain and the url list, but
 * none of the nested bean fields. A copy rebuilt from a Parcel therefore has spellGroup,
 * specialPrice, imgs, videos, category and attributes set to null. Apart from that constructor,
 * nothing in these classes assigns a field, and every getter returns the stored value unchanged.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDailyPromotionGoodsBean {
    private String code;
    private String msg;
    /**
     * data is one DataBean, not a list as in the paged search responses.
     */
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

    /**
     * Declaring the Parcel constructor removes the implicit no-argument constructor, so DataBean
     * has no no-argument constructor.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private String sku;
        private String spu;
        private int status;
        /**
         * Both prices are stored and returned as raw doubles, with no rounding applied in this
         * class.
         */
        private double nowPrice;
        private double dealPrice;
        private SpellGroupBean spellGroup;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        private int brandId;
        private String brandName;
        private String description;
        /**
         * Kept as an int rather than a boolean, and parcelled with writeInt/readInt.
         */
        private int isInstall;
        private double installRate;
        private String installDescription;
        private String origin;
        private String shipRemind;
        private String defaultVideoUrl;
        /**
         * Parcelled as a single byte, because this code writes booleans through writeByte.
         */
        private boolean isMain;
        /**
         * None of the nested-bean lists below, and not spellGroup either, is written to the
         * Parcel; url, a plain list of strings, is the only list that is.
         */
        private List<SpecialPriceBean> specialPrice;
        private List<String> url;
        private List<ImgsBean> imgs;
        private List<VideosBean> videos;
        private List<CategoryBean> category;
        private List<AttributesBean> attributes;

        /**
         * Parcel values carry no names. Inserting, removing or reordering a read here without the
         * matching change in writeToParcel shifts every later field onto the wrong bytes. Fields
         * that are not read keep their default of null.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            sku = in.readString();
            spu = in.readString();
            status = in.readInt();
            nowPrice = in.readDouble();
            dealPrice = in.readDouble();
            qty = in.readInt();
            title = in.readString();
            subTitle = in.readString();
            defaultImgUrl = in.readString();
            brandId = in.readInt();
            brandName = in.readString();
            description = in.readString();
            isInstall = in.readInt();
            installRate = in.readDouble();
            installDescription = in.readString();
            origin = in.readString();
            shipRemind = in.readString();
            defaultVideoUrl = in.readString();
            // Any nonzero byte gives true, so the 1 written for true comes back as true and 0
            // comes back as false.
            isMain = in.readByte() != 0;
            // createStringArrayList is the counterpart of writeStringList: a null list written
            // there comes back as null here, and an empty list comes back as an empty ArrayList.
            url = in.createStringArrayList();
        }

        /**
         * Android looks up this static field named CREATOR to rebuild DataBean objects from a
         * Parcel. createFromParcel delegates to the protected constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Slots of the returned array start out null.
                return new DataBean[size];
            }
        };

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

        public double getNowPrice() {
            return nowPrice;
        }

        public double getDealPrice() {
            return dealPrice;
        }

        public SpellGroupBean getSpellGroup() {
            return spellGroup;
        }

        public int getQty() {
            return qty;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getDescription() {
            return description;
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

        public String getOrigin() {
            return origin;
        }

        public String getShipRemind() {
            return shipRemind;
        }

        public String getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        public boolean isIsMain() {
            return isMain;
        }

        public List<SpecialPriceBean> getSpecialPrice() {
            return specialPrice;
        }

        /**
         * Declared as List<?> although the field is List<String>. Callers see the elements as
         * Object and cannot add anything but null without a cast.
         */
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

        @Override
        public int describeContents() {
            // Zero means the flattened form holds no file descriptors; writeToParcel writes none.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(sku);
            dest.writeString(spu);
            dest.writeInt(status);
            dest.writeDouble(nowPrice);
            dest.writeDouble(dealPrice);
            dest.writeInt(qty);
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(defaultImgUrl);
            dest.writeInt(brandId);
            dest.writeString(brandName);
            dest.writeString(description);
            dest.writeInt(isInstall);
            dest.writeDouble(installRate);
            dest.writeString(installDescription);
            dest.writeString(origin);
            dest.writeString(shipRemind);
            dest.writeString(defaultVideoUrl);
            // Written as 1 for true and 0 for false, matching the != 0 test on read.
            dest.writeByte((byte) (isMain ? 1 : 0));
            dest.writeStringList(url);
        }

        /**
         * Group-buy data with double prices, int counts and startTime/endTime kept as raw strings
         * that are parsed nowhere here. Not Parcelable, and never written by writeToParcel.
         */
        public static class SpellGroupBean {
            private int gid;
            private double oldPrice;
            private double groupPrice;
            private double dealOldPrice;
            private double dealGroupPrice;
            private int successGroupNum;
            private int joinGroupNum;
            private String startTime;
            private String endTime;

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
         * specialPrice is an int field, unlike the double prices in DataBean. qty, limitNum and
         * saleCount are separate counts with no check between them.
         */
        public static class SpecialPriceBean {
            private int sid;
            private int specialPrice;
            private String startTime;
            private String endTime;
            private int qty;
            private int limitNum;
            private int saleCount;

            public int getSid() {
                return sid;
            }

            public int getSpecialPrice() {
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

        /**
         * One image entry. The five boolean flags are independent, so a single image can carry
         * several of them at once. sort is an int order key that nothing in this class applies.
         */
        public static class ImgsBean {
            private String imgUrl;
            private boolean isMain;
            private boolean isSmall;
            private boolean isThumb;
            private boolean isDetail;
            private boolean isScenes;
            private int sort;

            public String getImgUrl() {
                return imgUrl;
            }

            public boolean isIsMain() {
                return isMain;
            }

            public boolean isIsSmall() {
                return isSmall;
            }

            public boolean isIsThumb() {
                return isThumb;
            }

            public boolean isIsDetail() {
                return isDetail;
            }

            public boolean isIsScenes() {
                return isScenes;
            }

            public int getSort() {
                return sort;
            }
        }

        /**
         * Same shape as ImgsBean without isSmall and isScenes, plus videoImgUrl stored alongside
         * the video's own URL.
         */
        public static class VideosBean {
            private String videoUrl;
            private String videoImgUrl;
            private boolean isMain;
            private boolean isThumb;
            private boolean isDetail;
            private int sort;

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoImgUrl() {
                return videoImgUrl;
            }

            public boolean isIsMain() {
                return isMain;
            }

            public boolean isIsThumb() {
                return isThumb;
            }

            public boolean isIsDetail() {
                return isDetail;
            }

            public int getSort() {
                return sort;
            }
        }

        /**
         * level is an int that is not interpreted here. Nothing stops several entries in the list
         * from setting isMain.
         */
        public static class CategoryBean {
            private int categoryId;
            private String categoryName;
            private boolean isMain;
            private int level;

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getLevel() {
                return level;
            }

            public boolean isIsMain() {
                return isMain;
            }
        }

        /**
         * A key/value pair, each side given as both an id and a name. isShow is stored as a flag
         * and nothing here filters on it.
         */
        public static class AttributesBean {
            private int keyId;
            private String keyName;
            private int valueId;
            private String valueName;
            private boolean isShow;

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

            public boolean isIsShow() {
                return isShow;
            }
        }
    }
}
