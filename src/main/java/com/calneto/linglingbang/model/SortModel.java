/*
 * Abstract base supplying sort letters; getSearchFullName returns null unless a subclass overrides
 * it.
 */
package com.calneto.linglingbang.model;

public abstract class SortModel {

	public abstract String getSortLetters();

	public String getSearchFullName() {
		return null;
	}
}
