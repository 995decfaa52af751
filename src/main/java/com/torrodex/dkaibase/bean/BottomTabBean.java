package com.torrodex.dkaibase.bean;

/**
 * Only a key type in BottomItemsBuilder, which nothing uses.
 */
public class BottomTabBean {
}
