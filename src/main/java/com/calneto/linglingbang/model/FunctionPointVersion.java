/*
 * Describes one function point by its code, a long version and an int switch flag. Each is exposed
 * through a getter and setter with no checks, and the numbers read as 0 until set.
 */
package com.calneto.linglingbang.model;

public class FunctionPointVersion {

	/**
	 * 功能点编码
	 */
	private String functionPointCode;
	/**
	 * 版本号
	 */
	private long version;
	/**
	 * 开关标识
	 */
	private int switchFlag;

	public String getFunctionPointCode() {
		return functionPointCode;
	}

	public void setFunctionPointCode(String functionPointCode) {
		this.functionPointCode = functionPointCode;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public int getSwitchFlag() {
		return switchFlag;
	}

	public void setSwitchFlag(int switchFlag) {
		this.switchFlag = switchFlag;
	}

}
