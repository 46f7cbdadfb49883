/*
 * Writes the API key and secret into the cloud SDK's static fields; initSdks calls this once at
 * startup.
 */
package com.calneto.linglingbang.ocr;

public class AlibabaCloudConfig {
    public static void initCredentials(){
        /**
         * 请替换为控制台上购买Api分配的APPKEY和SECRET
         */
        com.alibaba.cloudapi.sdk.a_2.a = "YOUR_ALIYUN_APP_KEY";
        com.alibaba.cloudapi.sdk.a_2.b = "YOUR_ALIYUN_APP_SECRET";
    }
}
