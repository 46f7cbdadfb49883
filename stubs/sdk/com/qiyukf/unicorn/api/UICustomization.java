// Stand-in for the Qiyu customer-service SDK (not served by any registry): look of its chat screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackgroundColor;
    public int titleBarStyle;
    public String rightAvatar;
}
