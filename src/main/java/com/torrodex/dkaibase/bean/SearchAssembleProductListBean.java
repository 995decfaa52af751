/*
 * Models a paged product search response: a page block with the current page, page size and
 * totals, plus a list of products. Each product can be written to and rebuilt from an Android
 * Parcel so it can be handed between components. Only scalar fields travel, so a rebuilt product
 * has null lists and a null spell group. The parcel write and read must list fields in the same
 * order and types, or every later field is read from the wrong bytes.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchAssembleProductListBean {

    private String code;
    private String msg;
    /**
     * page is null when nothing filled it, so callers must check it before reading the totals.
     */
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
     * Four ints as received. Nothing here checks that currPage lies within totalPage or that
     * totalRecord matches pageSize and totalPage.
     */
    public static class PageBean {

        private int currPage;
        private int pageSize;
        private int totalRecord;
        private int totalPage;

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

    /**
     * Declaring the Parcel constructor removes Java's default no-argument constructor, so in this
     * code a DataBean is created only through CREATOR.createFromParcel.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String sku;
        private String spu;
        private int status;
        private double nowPrice;
        private double dealPrice;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        /**
         * spellGroup is typed here rather than held as Object, but it is not written to the
         * parcel.
         */
        private SpellGroupBean spellGroup;
        private int brandId;
        private String brandName;
        private String shipRemind;
        private List<AttributesBean> attributes;
        /**
         * The initializer runs before the Parcel constructor body, which then overwrites the 1
         * with the parceled value. It is the first value written and read, and it has no getter.
         */
        public int specialStatus = 1;
        private List<SpecialPriceBean> specialPrice;
        private List<ImgsBean> imgs;
        private List<VideosBean> videos;
        private String origin;
        private String defaultVideoUrl;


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

        /**
         * This is the only setter. The new qty is written by writeToParcel, so it survives a
         * parcel round trip.
         */
        public void setQty(int qty) {
            this.qty = qty;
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

        public String getOrigin() {
            return origin;
        }

        public String getShipRemind() {
            return shipRemind;
        }

        public String getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        public List<SpecialPriceBean> getSpecialPrice() {
            return specialPrice;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        /**
         * Does not implement Parcelable, and DataBean writes none of its fields.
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
         * Separate from QueryManyGoodsByIdsBean's AttributesBean despite identical fields, so an
         * instance of one cannot be used as the other.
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

        /**
         * specialPrice is an int and the times are strings, as in the other beans. None of this is
         * written to the parcel.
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
         * Holds independent boolean flags per image plus an int sort that this class never
         * applies.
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
         * Like ImgsBean, but with a cover image URL and without the small and scenes flags.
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

        // Only the scalar fields are parceled; the lists and spell group are not
        protected DataBean(Parcel in) {
            // specialStatus is read first because writeToParcel writes it first. Every read here
            // must match its write in type and position.
            specialStatus = in.readInt();
            id = in.readInt();
            sku = in.readString();
            spu = in.readString();
            status = in.readInt();
            // These two are read as doubles because they were written with writeDouble; reading
            // either with readInt would shift every later field.
            nowPrice = in.readDouble();
            dealPrice = in.readDouble();
            qty = in.readInt();
            // Parcel's writeString and readString carry null, so a null title comes back as null.
            title = in.readString();
            subTitle = in.readString();
            defaultImgUrl = in.readString();
            brandId = in.readInt();
            brandName = in.readString();
            origin = in.readString();
            shipRemind = in.readString();
            defaultVideoUrl = in.readString();
        }

        /**
         * Android looks up this static field by the exact name CREATOR to rebuild a DataBean or an
         * array of them from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Allocates an array of the given size with every slot null.
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returning 0 declares that the parceled contents include no special objects such as
            // file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order defines the layout the Parcel constructor reads, so a new field
            // must go at the same position in both. The flags argument is not used.
            dest.writeInt(specialStatus);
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
            // attributes, specialPrice, imgs, videos and spellGroup are never written, so after a
            // round trip getters such as getImgs() return null.
            dest.writeString(brandName);
            dest.writeString(origin);
            dest.writeString(shipRemind);
            dest.writeString(defaultVideoUrl);
        }
    }
}
