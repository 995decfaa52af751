/*
 * Holds a product-details response: code and msg plus a list of DataBean products, each with
 * prices, brand, text, images, categories and attributes. Fields are filled from outside the
 * class, except qty, which callers set through setQty. getNowPrice is the only getter that changes
 * its value on the way out, rounding it to two decimals. Each class defines a toString that prints
 * its nested contents.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class SingleProductDetailsBean {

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

    @Override
    public String toString() {
        return "SingleProductDetailsBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private int id;
        private String sku;
        private String spu;
        private int status;
        private double originalPrice;
        private double nowPrice;
        /**
         * brandId is a double, unlike the int ids elsewhere, so toString prints it with a decimal
         * part, for example 7.0.
         */
        private double brandId;
        private String brandName;
        private String title;
        private String subTitle;
        private String description;
        private String origin;
        /**
         * Read through isIsMain(), following the same naming as the other boolean getters in these
         * nested classes.
         */
        private boolean isMain;
        private List<String> url;
        private List<ImgsBean> imgs;
        /**
         * Element type is open, so whatever the list holds reaches callers untyped.
         */
        private List<?> videos;
        private List<CategoryBean> category;
        private List<AttributesBean> attributes;
        /**
         * The only field with a setter, and the one DataBean field that toString leaves out. It is
         * 0 until set.
         */
        private int qty;

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getQty() {
            return qty;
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

        public double getOriginalPrice() {
            return originalPrice;
        }

        /**
         * Rounds on every call with DecimalFormat's default HALF_EVEN mode and then parses the
         * text back. 19.999 becomes "20.00" and then 20.0, and 5.1 becomes "5.10" and then 5.1, so
         * trailing zeros are not kept. Locale.ROOT symbols fix the separator as a dot; text such
         * as "5,10" would make Double.parseDouble throw. The field itself is unchanged, so
         * toString still shows the unrounded value.
         */
        public double getNowPrice() {
            //保留两位小数点
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(nowPrice));
        }

        public double getBrandId() {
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

        public boolean isIsMain() {
            return isMain;
        }

        /**
         * Returns the List<String> field typed as List<?>, so callers can read elements only as
         * Object and must cast them to String.
         */
        public List<?> getUrl() {
            return url;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<?> getVideos() {
            return videos;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", sku='" + sku + '\'' +
                    ", spu='" + spu + '\'' +
                    ", status=" + status +
                    ", originalPrice=" + originalPrice +
                    ", nowPrice=" + nowPrice +
                    ", brandId=" + brandId +
                    ", brandName='" + brandName + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", description='" + description + '\'' +
                    ", origin='" + origin + '\'' +
                    ", isMain=" + isMain +
                    ", url=" + url +
                    ", imgs=" + imgs +
                    ", videos=" + videos +
                    ", category=" + category +
                    ", attributes=" + attributes +
                    '}';
        }

        /**
         * Image entry with independent boolean flags, so one image can be main, small, thumb and
         * scene at once. isDetails and order are Object, so check their runtime type before use.
         */
        public static class ImgsBean {

            private String imgUrl;
            private boolean isMain;
            private boolean isSmall;
            private boolean isThumb;
            private Object isDetails;
            private boolean isScenes;
            private Object order;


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

            public Object getIsDetails() {
                return isDetails;
            }

            public boolean isIsScenes() {
                return isScenes;
            }

            public Object getOrder() {
                return order;
            }

            @Override
            public String toString() {
                return "ImgsBean{" +
                        "imgUrl='" + imgUrl + '\'' +
                        ", isMain=" + isMain +
                        ", isSmall=" + isSmall +
                        ", isThumb=" + isThumb +
                        ", isDetails=" + isDetails +
                        ", isScenes=" + isScenes +
                        ", order=" + order +
                        '}';
            }
        }

        /**
         * Pairs a key id and name with a value id and name. isShow is a separate flag that this
         * class does not filter on, so any filtering by it is left to callers.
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
         * One category entry. level and isMain are stored as given, and nothing here sorts or
         * checks the list by them.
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

            @Override
            public String toString() {
                return "CategoryBean{" +
                        "categoryId=" + categoryId +
                        ", categoryName='" + categoryName + '\'' +
                        ", level=" + level +
                        ", isMain=" + isMain +
                        '}';
            }
        }
    }
}
