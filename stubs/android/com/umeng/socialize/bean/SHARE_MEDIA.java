// A small stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean), written from the app's
// calls: the share platforms the app names, and the name-to-constant lookup.
package com.umeng.socialize.bean;

/**
 * Only five platforms here; Umeng's enum also has others, such as QQ.
 */
public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    GENERIC;

    /** The platform with this name (case ignored), or null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        if (name == null) {
            return null;
        }
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name.trim())) {
                return media;
            }
        }
        return null;
    }
}
