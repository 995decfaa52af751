/*
 * Request body for removing one line from the cart.
 */
package com.torrodex.dkaibase.bean;

/**
 * 删除购物车商品；id is the cart line id.
 */
public class DeleteCartInfoBody {

    public int id;
}
