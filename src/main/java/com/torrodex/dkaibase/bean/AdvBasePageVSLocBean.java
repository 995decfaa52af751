/*
 * Holds the reply for ads fetched by page and position: a code plus a list of entries, each with a
 * name, an image URL and a link whose meaning depends on type.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 按页面和位置获取的广告
 */
public class AdvBasePageVSLocBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String imgUrl;
        /**
         * 1: links is a web address; 2: links is a product id.
         */
        private int type;
        /**
         * A String in both cases, so a product id also comes as text.
         */
        private String links;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getType() {
            return type;
        }

        public String getLinks() {
            return links;
        }
    }
}
