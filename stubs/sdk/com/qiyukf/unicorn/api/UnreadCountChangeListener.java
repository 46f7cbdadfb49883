// Stand-in for the Qiyu customer-service SDK (not served by any registry): unread count changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
