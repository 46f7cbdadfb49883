/*
 * Holds a cache-flush flag and the float version it refers to, both set and read through plain
 * accessors.
 */
package com.calneto.linglingbang.model;

public class ClearCacheConfigBean {

	private boolean flushFlag;
	private float flushVersion;

	public boolean isFlushFlag() {
		return flushFlag;
	}

	public void setFlushFlag(boolean flushFlag) {
		this.flushFlag = flushFlag;
	}

	public float getFlushVersion() {
		return flushVersion;
	}

	public void setFlushVersion(float flushVersion) {
		this.flushVersion = flushVersion;
	}

}
