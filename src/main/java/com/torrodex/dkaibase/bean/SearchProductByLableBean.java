/*
 * Holds a paged label search response: code and msg, a PageBean of paging counters, and a list of
 * DataBean products. Each product carries original, current and deal prices, group-buy data,
 * special-price windows and attributes. getNowPrice and getDealPrice turn their stored double into
 * a two-decimal string and parse it back, so callers get a rounded value while the fields keep
 * full precision. The outer class and DataBean define toString. PageBean does not, so it prints in
 * Object's default class-and-hash form. setQty on DataBean is the only setter.
 */
package com.torrodex.dkaibase.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Paged label search result. Of its prices, only nowPrice and dealPrice are rounded when read.
 */
public class SearchProductByLableBean {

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

    @Override
    public String toString() {
        // page prints in PageBean's default Object form. data prints through the list's own
        // toString, which for standard Java lists is a bracketed list of each DataBean's toString.
        // A null list prints as null.
        return "SearchProductByLableBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", page=" + page +
                ", data=" + data +
                '}';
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

    public static class DataBean {
        private int id;
        private String sku;
        private String spu;
        private int status;
        private double originalPrice;
        private double nowPrice;
        private double dealPrice;
        private SpellGroupBean spellGroup;
        private int qty;
        private String title;
        private String subTitle;
        private int colltes;
        private String defaultImgUrl;
        private String defaultVideoUrl;
        private String defaultScenesImgUrl;
        private List<SpecialPriceBean> specialPrice;
        private List<AttributesBean> attributes;

        public List<SpecialPriceBean> getSpecialPrice() {
            return specialPrice;
        }

        public SpellGroupBean getSpellGroup() {
            return spellGroup;
        }
        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        public int getQty() {
            return qty;
        }

        /**
         * Overwrites qty with no range check.
         */
        public void setQty(int qty) {
            this.qty = qty;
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
         * The pattern 0.00 forces exactly two fraction digits with no grouping, and DecimalFormat
         * rounds half-even by default. So 0.125 formats as 0.12, 7 formats as 7.00 and parses back
         * to 7.0, and 1234.5 gives 1234.50 with no comma for parseDouble to reject. The result is
         * still a double, so trailing zeros are lost and display code must format it again.
         */
        public double getNowPrice() {
            // Locale-independent symbols so parseDouble always sees a '.' decimal separator
            DecimalFormat df= new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(nowPrice));
        }

        public double getDealPrice() {
            // Builds its own formatter on each call, as getNowPrice does, so no DecimalFormat
            // instance is shared between calls or threads. The rounding is the same: 19.999
            // formats as 20.00 and returns 20.0.
            DecimalFormat df= new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(dealPrice));
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getColltes() {
            return colltes;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        /**
         * Returns Object although the field is a String, so callers need a cast or toString to
         * treat it as text.
         */
        public Object getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        public String getDefaultScenesImgUrl() {
            return defaultScenesImgUrl;
        }



        @Override
        public String toString() {
            // Prints the raw nowPrice field, not the rounded getter value. It leaves out
            // dealPrice, qty, spellGroup, specialPrice and attributes, and prints defaultVideoUrl
            // without the quotes used for the other strings.
            return "DataBean{" +
                    "id=" + id +
                    ", sku='" + sku + '\'' +
                    ", spu='" + spu + '\'' +
                    ", status=" + status +
                    ", originalPrice=" + originalPrice +
                    ", nowPrice=" + nowPrice +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", colltes=" + colltes +
                    ", defaultImgUrl='" + defaultImgUrl + '\'' +
                    ", defaultVideoUrl=" + defaultVideoUrl +
                    ", defaultScenesImgUrl='" + defaultScenesImgUrl + '\'' +
                    '}';
        }

        /**
         * Group-buy prices are raw doubles; none goes through the rounding that getNowPrice
         * applies.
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
         * specialPrice is a double in this bean, unlike the int field in the other special-price
         * beans here. Like the other nested prices, it is returned without rounding.
         */
        public static class SpecialPriceBean {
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
        /**
         * Key/value pair as ids and names, with an isShow flag that nothing here acts on.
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
