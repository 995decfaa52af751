/*
 * Holds only the reply code of the is-favourite query; there is no data field.
 */
package com.torrodex.dkaibase.bean;

/**
 * 商品是否已收藏，"209" 表示已收藏
 */
public class IsGoodsCollectionsBean {

    private String code;

    public String getCode() {
        return code;
    }
}
