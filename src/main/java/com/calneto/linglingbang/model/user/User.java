/*
 * Models one app user's profile, session token and account counters, and keeps a single current
 * user for the whole process in a static field. shareInstance loads that user lazily from an
 * object stored under a fixed file key, and falls back to an empty User when nothing is stored.
 * loginSuccess, updateUserShare and logout replace the current user and then call save, which
 * writes it through FileUtil.saveObjectDelayed; setsUserInstance replaces it without saving.
 * hasLogin treats a non-empty token as signed in. The SortModel overrides derive index letters and
 * search text from the pinyin of userName.
 */
package com.calneto.linglingbang.model.user;

import android.text.TextUtils;

import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.FileUtil;
import com.calneto.linglingbang.app.util.PinyinUtil;
import com.calneto.linglingbang.model.SortModel;
import com.calneto.linglingbang.model.postcard.Label;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so the current user can be stored as an object and read back by load; static fields
 * such as the cached instance and sLoginPreviousActivity are not part of that stored form.
 */
public class User extends SortModel implements Serializable {

	private String userId;
	/**
	 * hasLogin checks only this field for a non-empty value; updateUserShare carries it over from
	 * the current user, and logout drops it.
	 */
	private String token;
	private String nickname;
	private String userName;
	private int sex;
	private int postCount;

	private int userType;

	private int status;
	private String birthdayStr;
	private String photo;
	private String cityStr;
	private long cityId;
	private String provinceStr;
	private static User sUserInstance = null;
	private String carTypeStr;
	private int balance;
	private int consumeGoldCoins;
	private int pocketMoney;
	private long carTypeId;
	private long approveCarTypeId;
	private String rankName;
	private List<Medal> medals;
	private int isFriend;
	private String mobile;
	private String password;
	private int friendsCount;
	private int communityCount;
	private int collectPostCount;
	private int checkStatus;
	private double distance;
	/**
	 * insuranceDiffdays, maintainDiffdays, userInfoCompletion and memberChannelId are boxed, so
	 * they can be null as well as zero; unboxing a null one throws NullPointerException.
	 */
	private Integer insuranceDiffdays;
	private Integer maintainDiffdays;

	private ArrayList<Label> labels;

	private int attrType;
	private boolean isAdmin;

	private int awardCoin;

	/**
	 * setUserIdStr fills userId from this field through AppCommonUtil.decodeBase64, and getUserId
	 * falls back to decoding it when userId is null.
	 */
	private String userIdStr;

	private int carOwner;

	private int techUser;

	private String smsCode;

	private Integer userInfoCompletion;

	private int authGrade;

	private int integral;

	private String approveCarTypeName;

	private int channelRoleId;

	private String approveRealName;

	private Long memberChannelId;

	/**
	 * 是否是商家
	 */
	private int isShopSales;

	/**
	 * 车辆认证
	 */
	private int vehicleApprove;

	public static String getLoginPreviousActivity() {
		return sLoginPreviousActivity;
	}

	public static void setLoginPreviousActivity(String loginPreviousActivity) {
		sLoginPreviousActivity = loginPreviousActivity;
	}

	/**
	 * Kept only in memory: because it is static, save does not write it, and it is null again in a
	 * new process.
	 */
	private static String sLoginPreviousActivity;

	public static class checkStatusFlag {
		/**
		 * 正在认证中
		 */
		public static final int USER_AUTH_GOING_AUTH = 1;
		/**
		 * 通过认证
		 */
		public static final int USER_AUTH_PASS_AUTH = 2;
		/**
		 * 认证失败
		 */
		public static final int USER_AUTH_FAILED_AUTH = 3;
	}

	/**
	 * Double-checked lazy load: the first caller to find the cache null loads the stored user
	 * under the class lock, and later callers get the cached instance. load never returns null, so
	 * this returns null only if a concurrent setsUserInstance(null) intervenes.
	 */
	public static User shareInstance() {

		if (sUserInstance == null) {
			synchronized (User.class) {
				if (sUserInstance == null) {
					sUserInstance = User.load();
				}
			}
		}

		return sUserInstance;

	}

	/**
	 * Copies the token from the current user (loading it first if needed) into u before replacing
	 * it, so a profile fetched without a token keeps the session; u must not be null. The new user
	 * is then persisted.
	 */
	public static void updateUserShare(User u) {
		String tok = shareInstance().getToken();
		u.setToken(tok);
		sUserInstance = u;
		User.save();
	}

	private static String getFilePath() {
		return "user2info";
	}

	/**
	 * A null userInfo is ignored, and both the cached user and the stored copy stay unchanged.
	 */
	public static void loginSuccess(User userInfo) {
		if (userInfo != null) {
			sUserInstance = userInfo;
			User.save();
		}
	}

	public boolean hasLogin() {
		return !TextUtils.isEmpty(this.token);
	}

	/**
	 * Resets to a blank User that keeps only the previous mobile number. With the token gone,
	 * hasLogin returns false, and the blank user is saved over the stored one.
	 */
	public static void logout() {
		User user = User.shareInstance();
		String mobilePhone = user.getMobile();
		sUserInstance = new User();
		sUserInstance.setMobile(mobilePhone);
		User.save();
	}

	/**
	 * Appends id, photo and userName to SortModel's own text; unset values print as "null" through
	 * String.format.
	 */
	@Override
	public String toString() {
		return super.toString()
				+ String.format(
						"{uid:%s, avatarUrl:%s，username:%s}",
						userId, photo, userName);
	}

	/**
	 * Takes the first character of the pinyin of userName and upper-cases it; anything outside
	 * A–Z, or an empty pinyin, becomes "#". For example, "zhang" gives "Z", while a pinyin
	 * starting with "3" gives "#".
	 */
	@Override
	public String getSortLetters() {
		String pinyin = PinyinUtil.toPinyin(getUserName());
		String name = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1)
				.toUpperCase();
		if (name.matches("[A-Z]")) {
			return name.toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public String getSearchFullName() {
		return PinyinUtil.toPinyin(getUserName());
	}

	/**
	 * A null result from FileUtil means nothing was stored and yields a fresh, logged-out User; a
	 * stored object of another type makes the cast throw ClassCastException.
	 */
	private static User load() {
		Object o = FileUtil.loadObject(getFilePath());
		if (o != null) {
			return (User) o;
		} else {
			return new User();
		}
	}

	/**
	 * Writes the static instance rather than any given object, so callers must set sUserInstance
	 * first. Any exception from the write is printed and swallowed, and the in-memory user is left
	 * as it is.
	 */
	public static void save() {
		try {
			FileUtil.saveObjectDelayed(User.getFilePath(), sUserInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Prefers the plain userId and decodes userIdStr only when userId is null; returns null when
	 * neither is set.
	 */
	@Deprecated
	public String getUserId() {
		if (this.userId != null) {
			return this.userId;
		} else if (this.userIdStr != null) {
			return AppCommonUtil.decodeBase64(this.userIdStr);
		} else {
			return null;
		}

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCityStr() {
		return cityStr;
	}

	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getProvinceStr() {
		return provinceStr;
	}

	public void setProvinceStr(String provinceStr) {
		this.provinceStr = provinceStr;
	}

	/**
	 * Returns the cache without loading, so it is null until something has set or loaded the
	 * current user.
	 */
	public static User getsUserInstance() {
		return sUserInstance;
	}

	/**
	 * Replaces the current user without calling save, so the stored copy keeps the old user until
	 * the next save.
	 */
	public static void setsUserInstance(User sUserInstance) {
		User.sUserInstance = sUserInstance;
	}

	public String getCarTypeStr() {
		return carTypeStr;
	}

	public void setCarTypeStr(String carTypeStr) {
		this.carTypeStr = carTypeStr;
	}

	public long getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(long carTypeId) {
		this.carTypeId = carTypeId;
	}

	public long getApproveCarTypeId() {
		return approveCarTypeId;
	}

	public void setApproveCarTypeId(long approveCarTypeId) {
		this.approveCarTypeId = approveCarTypeId;
	}

	public String getApproveCarTypeName() {
		return approveCarTypeName;
	}

	public void setApproveCarTypeName(String approveCarTypeName) {
		this.approveCarTypeName = approveCarTypeName;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getConsumeGoldCoins() {
		return consumeGoldCoins;
	}

	public void setConsumeGoldCoins(int consumeGoldCoins) {
		this.consumeGoldCoins = consumeGoldCoins;
	}

	public int getPocketMoney() {
		return pocketMoney;
	}

	public void setPocketMoney(int pocketMoney) {
		this.pocketMoney = pocketMoney;
	}

	public String getRankName() {
		return rankName;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public List<Medal> getMedals() {
		return medals;
	}

	public void setMedals(List<Medal> medals) {
		this.medals = medals;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	public int getCommunityCount() {
		return communityCount;
	}

	public void setCommunityCount(int communityCount) {
		this.communityCount = communityCount;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public ArrayList<Label> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<Label> labels) {
		this.labels = labels;
	}

	public int getAttrType() {
		return attrType;
	}

	public void setAttrType(int attrType) {
		this.attrType = attrType;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean admin) {
		isAdmin = admin;
	}

	public int getAwardCoin() {
		return awardCoin;
	}

	public void setAwardCoin(int awardCoin) {
		this.awardCoin = awardCoin;
	}

	public String getUserIdStr() {
		return userIdStr;
	}

	public int getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(int carOwner) {
		this.carOwner = carOwner;
	}

	public int getTechUser() {
		return techUser;
	}

	public void setTechUser(int techUser) {
		this.techUser = techUser;
	}

	public Integer getInsuranceDiffdays() {
		return insuranceDiffdays;
	}

	public void setInsuranceDiffdays(Integer insuranceDiffdays) {
		this.insuranceDiffdays = insuranceDiffdays;
	}

	public Integer getMaintainDiffdays() {
		return maintainDiffdays;
	}

	public void setMaintainDiffdays(Integer maintainDiffdays) {
		this.maintainDiffdays = maintainDiffdays;
	}

	public int getCollectPostCount() {
		return collectPostCount;
	}

	public void setCollectPostCount(int collectPostCount) {
		this.collectPostCount = collectPostCount;
	}

	/**
	 * Decodes on every set, so userId follows userIdStr and any userId set earlier is overwritten.
	 */
	public void setUserIdStr(String userIdStr) {
		this.userIdStr = userIdStr;
		this.userId = AppCommonUtil.decodeBase64(this.userIdStr);
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public Integer getUserInfoCompletion() {
		return userInfoCompletion;
	}

	public void setUserInfoCompletion(Integer userInfoCompletion) {
		this.userInfoCompletion = userInfoCompletion;
	}

	public int getAuthGrade() {
		return authGrade;
	}

	public void setAuthGrade(int authGrade) {
		this.authGrade = authGrade;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getApproveRealName() {
		return approveRealName;
	}

	public void setApproveRealName(String approveRealName) {
		this.approveRealName = approveRealName;
	}

	public Long getMemberChannelId() {
		return memberChannelId;
	}

	public void setMemberChannelId(Long memberChannelId) {
		this.memberChannelId = memberChannelId;
	}

	public int getIsShopSales() {
		return isShopSales;
	}

	public void setIsShopSales(int isShopSales) {
		this.isShopSales = isShopSales;
	}

	public int getVehicleApprove() {
		return vehicleApprove;
	}

	public void setVehicleApprove(int vehicleApprove) {
		this.vehicleApprove = vehicleApprove;
	}

	public int getChannelRoleId() {
		return channelRoleId;
	}

	public void setChannelRoleId(int channelRoleId) {
		this.channelRoleId = channelRoleId;
	}
}
