// Stand-in for the Alibaba API gateway Android SDK (the served sdk-core-java lacks these classes): how a call is made.
package com.alibaba.cloudapi.sdk;

public enum CallMethod { SYNC, ASYNC }
