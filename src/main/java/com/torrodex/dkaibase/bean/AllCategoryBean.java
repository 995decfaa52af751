/*
 * Holds the reply listing every product category: a code and, for each category, its id, display
 * name, image URL and a select flag.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

/**
 * 所有类目
 */
public class AllCategoryBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String categoryName;
        private String categoryImgUrl;
        /**
         * Has no setter, so it holds only what the reply carries, and it is false when the key is
         * absent.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryImgUrl() {
            return categoryImgUrl;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
