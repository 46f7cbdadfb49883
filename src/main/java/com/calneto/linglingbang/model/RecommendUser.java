/*
 * Extends User with an int isAttended value and a checked state.
 */
package com.calneto.linglingbang.model;

import com.calneto.linglingbang.model.user.User;

public class RecommendUser extends User
{

	private static final long serialVersionUID = 87817901438925740L;
	private int isAttended;
	/**
	 * Starts true, so each new instance counts as checked until setChecked(false) is called.
	 */
	private boolean mChecked = true;

	public int getIsAttended()
	{
		return isAttended;
	}

	public void setIsAttended(int isAttended)
	{
		this.isAttended = isAttended;
	}

	public boolean isChecked()
	{
		return mChecked;
	}

	public void setChecked(boolean checked)
	{
		this.mChecked = checked;
	}
}
