package com.calneto.linglingbang.activity.pelvador;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put into an Intent or Bundle as one extra. All fields are
 * public and set directly.
 */
public class Param implements Serializable{
    /**
     * These string fields default to empty, while the user fields below default to null.
     */
    public String broId = "";  //广播ID
    public String broToken = ""; //广播校验值
    public String userIdStr;  //用户Id
    public String userHeader; //用户头像地址
    public String nickName;  //用户昵称
    public String accessToken; //用户授权验证
    public int pixel_type = 1; //画面质量
    public int videoBitrate = 500;//视频码率
    public int videoFrameRate = 20; //画面帧数
    public String watchId = "";//观看id
    public int type; //直播类型
    public String key = ""; //直播key
    public int timeLeft;//观看直播剩余时间
    public int bufferSecond = 6;//设置缓存时间
    public String subject = ""; //分享主题
    public String introduction = ""; //简介
    public String coverUrl = ""; //封面网络地址

}
