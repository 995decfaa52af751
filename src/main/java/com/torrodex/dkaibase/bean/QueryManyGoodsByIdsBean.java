/*
 * Models a response that carries a status code, a message and a list of goods. Each good nests its
 * special prices, images, videos, categories and attributes. The class has no setters and assigns
 * no field, so every value comes from outside. Anything left unset reads 0, false or null: numbers
 * read 0, booleans false, and strings, objects and lists null. Callers read data, then each
 * DataBean, then its nested lists, and need a null check at each level before iterating.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * code and msg are strings, so any status check against them is a string comparison, not a numeric
 * one.
 */
public class QueryManyGoodsByIdsBean {

    private String code;
    private String msg;
    /**
     * data is null rather than empty when nothing filled it, so a caller must guard before asking
     * for its size or iterating.
     */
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

    /**
     * Holds one good. Some of its fields are declared below the getters that return them; Java
     * resolves field names in methods regardless of declaration order, so the layout has no effect
     * on behaviour.
     */
    public static class DataBean {

        private int id;
        private String sku;
        private String spu;
        private int status;
        /**
         * nowPrice and dealPrice are returned exactly as stored, with no rounding, unlike the
         * two-decimal getters in RelatedProductRecommend.
         */
        private double nowPrice;
        private double dealPrice;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        private int brandId;
        private String brandName;
        /**
         * isMain is read through isIsMain(), which keeps the whole field name after the is prefix.
         */
        private boolean isMain;
        /**
         * spellGroup is typed as Object, so its getter gives callers no structure; they must
         * inspect or cast it before reading anything from it.
         */
        private Object spellGroup;
        /**
         * isInstall is an int rather than a boolean, and this class imposes no range on it.
         */
        private int isInstall;
        private String origin;
        private String shipRemind;
        private String description;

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

        public Object getSpellGroup() {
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
         * The stored field is a List<String>, but this getter widens it to List<?>. Callers can
         * therefore read elements only as Object unless they cast.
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

        /**
         * These fields come after the getters that return them, which Java permits. Each list is
         * null when unset.
         */
        private double installRate;
        private String installDescription;
        private String defaultVideoUrl;
        private List<SpecialPriceBean> specialPrice;

        private List<String> url;
        private List<ImgsBean> imgs;
        private List<VideosBean> videos;
        private List<CategoryBean> category;
        private List<AttributesBean> attributes;

        /**
         * specialPrice here is an int while the good's own prices are doubles, so no fractional
         * amount can be held. startTime and endTime are plain strings that this class never
         * parses.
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
         * One image entry. The five booleans are independent flags, so a single image can carry
         * several of them or none. sort is an int that this class does not use to order the list.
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
         * Mirrors ImgsBean with an extra videoImgUrl and without the small and scenes flags.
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
         * level is an int with no range enforced here. isMain is again read through an
         * isIs-prefixed getter.
         */
        public static class CategoryBean {

            private int categoryId;
            private String categoryName;
            private int level;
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

            public boolean isIsMain() {
                return isMain;
            }
        }

        /**
         * Pairs a key id and name with a value id and name. isShow is a plain flag read through
         * isIsShow().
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
