// Stand-in for the Alibaba API gateway Android SDK (the served sdk-core-java lacks these classes; short names as its callers use them): constants.
package com.alibaba.cloudapi.sdk;

import java.nio.charset.Charset;

public class e {
    /** encoding of requests and responses */
    public static final Charset g = Charset.forName("UTF-8");
}
