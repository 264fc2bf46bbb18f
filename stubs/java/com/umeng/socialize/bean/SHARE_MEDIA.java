// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE;

    public String getName() {
        return name().toLowerCase();
    }
}
