/*
 * Holds a paged keyword product search response: code and msg, a PageBean of paging counters, and
 * a list of DataBean products. Each product carries group-buy data, special-price windows and
 * attributes. The classes store and return values, with one exception: setQty lets callers
 * overwrite a product's qty after it is built. SpecialPriceBean alone defines toString, which
 * dumps one price window as text.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class SearchProductByKeywordBean {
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
     * Counters are returned as stored; no relation among currPage, totalPage, totalRecord and
     * pageSize is enforced.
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

    /**
     * Has the default no-argument constructor, and qty is its only field with a setter.
     */
    public static class DataBean {
        private int id;
        private String sku;
        private String spu;
        private int status;
        /**
         * Prices are raw doubles returned without rounding.
         */
        private double nowPrice;
        private double dealPrice;
        private SpellGroupBean spellGroup;
        private int qty;
        private String title;
        private String subTitle;
        private String defaultImgUrl;
        private int colltes;
        private String defaultVideoUrl;
        private String defaultScenesImgUrl;
        private List<SpecialPriceBean> specialPrice;
        private List<AttributesBean> attributes;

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
         * Replaces qty with no range check, so zero or negative values are kept as given and
         * getQty then returns the new value.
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

        public int getColltes() {
            return colltes;
        }

        public String getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        /**
         * Returns Object although the field is a String, so callers need a cast or toString to
         * treat it as text.
         */
        public Object getDefaultScenesImgUrl() {
            return defaultScenesImgUrl;
        }

        public List<SpecialPriceBean> getSpecialPrice() {
            return specialPrice;
        }

        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        /**
         * Group-buy figures: prices are doubles, counts are ints and times are strings, none of
         * them parsed or checked here.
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
         * One special-price window. specialPrice is an int, and nothing checks saleCount against
         * qty or limitNum.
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

            /**
             * Builds a one-line dump of every field, wrapping strings in single quotes and
             * printing ints bare. A null startTime prints as startTime='null'. With sid 5 and
             * specialPrice 99 the text begins SpecialPriceBean{sid=5, specialPrice=99.
             */
            @Override
            public String toString() {
                return "SpecialPriceBean{" +
                        "sid=" + sid +
                        ", specialPrice=" + specialPrice +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", qty=" + qty +
                        ", limitNum=" + limitNum +
                        ", saleCount=" + saleCount +
                        '}';
            }
        }

        /**
         * Key/value pair given as ids and names, with isShow stored as a flag that nothing here
         * filters on.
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
