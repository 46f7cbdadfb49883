/*
 * Plain public fields for a circle's edited name, description, icon, city and car type; ids read 0
 * when unset.
 */
package com.calneto.linglingbang.model.channel;

/**
 * 编辑圈子对象
 */
public class EditChannel {
	
	//圈子名称
	public String channelName;
	//圈子描述
	public String channelDesc;
	//圈子头像
	public String channelFavicon;

	public long cityId;
	
	public long carTypeId;

}
