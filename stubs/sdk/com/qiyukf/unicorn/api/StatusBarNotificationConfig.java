// Stand-in for the Qiyu customer-service SDK (not served by any registry): notification options.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public String contentTitle;
}
