package com.torrodex.dkaibase.bean;

/**
 * Only named as an ApiService return type; no screen reads it.
 */
public class GetDealerServiceByCityBean {
}
