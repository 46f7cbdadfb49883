// Stand-in for the Qiyu customer-service SDK (not served by any registry): a customer-service message.
package com.qiyukf.unicorn.api.msg;

public interface UnicornMessage {
    String getContent();
}
