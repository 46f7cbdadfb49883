// Stand-in for the Alibaba API gateway Android SDK (the served sdk-core-java lacks these classes; short names as its callers use them): app credentials.
package com.alibaba.cloudapi.sdk;

public class a_2 {
    /** app key */
    public static String a;
    /** app secret */
    public static String b;
}
