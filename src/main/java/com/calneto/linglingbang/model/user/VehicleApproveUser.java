/*
 * Plain data holder for one vehicle-approval record: personal and contact details, identity and
 * licence documents with their image references, and the car's type, style, frame number, plate
 * and purchase date. It has no logic of its own, and each field is read and written only through
 * its getter and setter pair. Boxed fields (Integer, Long) can be null when a value is absent.
 * Primitive fields such as checkStatus, income, education and userVehicleApproveId default to
 * zero, so callers cannot tell an unset primitive from a real zero.
 */
package com.calneto.linglingbang.model.user;

/**
 * 车辆认证信息返回对象
 */

public class VehicleApproveUser {

    /**
     * 姓名
     */
    private String realName;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 错误信息
     */
    private String checkMsg;

    /**
     * 检测状态
     */
    private int checkStatus;

    /**
     * 驾驶证号码
     */
    private String driverLicense;

    /**
     * 联系地址
     */
    private String contactAddress;

    /**
     * 车主
     */
    private String carUser;

    /**
     * 车主身份证号码
     */
    private String carUserIdNumber;

    /**
     * 车主手机号
     */
    private String carUserMobile;

    /**
     * 性别
     */
    private Integer gender;

    /**
     * 收入
     */
    private int income;

    /**
     * 兴趣
     */
    private String interest;

    /**
     * 车辆认证ID
     */
    private long userVehicleApproveId;

    /**
     * 教育程度
     */
    private int education;

    /**
     * 驾驶证照片
     */
    private String driverLicenseImg;

    /**
     * 身份证照片
     */
    private String idNumberImg;

    /**
     * 认证类型
     */
    private Integer approveType;

    /**
     * 认证证件类型
     */
    private Integer certificateType;

    /**
     * 认证证件号
     */
    private String certificateNum;

    /**
     * Boxed, so null marks an absent value separately from zero; nothing here gives it any further
     * meaning.
     */
    private Integer isFull;

    /**
     * 推荐人手机号
     */
    private String referrerMobile;

    /**
     * 车型ID
     */
    private Long carTypeId;

    /**
     * 车款ID
     */
    private Long carStyleId;

    /**
     * 车架号
     */
    private String vinCode;

    /**
     * 简短车架号
     */
    private String simpleVinCode;

    /**
     * 车牌号
     */
    private String plateNo;

    /**
     * 购车日期
     */
    private String purchaseDate;

    /**
     * 购车日期字符串
     */
    private String purchaseDateStr;

    /**
     * A primitive long, so an object built without this value reports 0 rather than null.
     */
    public long getUserVehicleApproveId() {
        return userVehicleApproveId;
    }

    public void setUserVehicleApproveId(long userVehicleApproveId) {
        this.userVehicleApproveId = userVehicleApproveId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }

    /**
     * A plain int that defaults to 0. User.checkStatusFlag defines 1, 2 and 3 for User's field of
     * the same name, but nothing in this class ties the two together or checks the range.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getCarUser() {
        return carUser;
    }

    public void setCarUser(String carUser) {
        this.carUser = carUser;
    }

    public String getCarUserIdNumber() {
        return carUserIdNumber;
    }

    public void setCarUserIdNumber(String carUserIdNumber) {
        this.carUserIdNumber = carUserIdNumber;
    }

    public String getCarUserMobile() {
        return carUserMobile;
    }

    public void setCarUserMobile(String carUserMobile) {
        this.carUserMobile = carUserMobile;
    }

    /**
     * Returns null when no gender was set, unlike income and education, which return 0; unboxing a
     * null value throws NullPointerException.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getDriverLicenseImg() {
        return driverLicenseImg;
    }

    public void setDriverLicenseImg(String driverLicenseImg) {
        this.driverLicenseImg = driverLicenseImg;
    }

    public String getIdNumberImg() {
        return idNumberImg;
    }

    public void setIdNumberImg(String idNumberImg) {
        this.idNumberImg = idNumberImg;
    }

    /**
     * approveType and certificateType are both nullable Integers, so check for null before
     * comparing them with an int, because auto-unboxing a null throws NullPointerException.
     */
    public Integer getApproveType() {
        return approveType;
    }

    public void setApproveType(Integer approveType) {
        this.approveType = approveType;
    }

    public Integer getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(Integer certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public Integer getIsFull() {
        return isFull;
    }

    public void setIsFull(Integer isFull) {
        this.isFull = isFull;
    }

    public String getReferrerMobile() {
        return referrerMobile;
    }

    public void setReferrerMobile(String referrerMobile) {
        this.referrerMobile = referrerMobile;
    }

    /**
     * Here carTypeId is a nullable Long, while User keeps its carTypeId as a primitive long.
     * Passing a null from this getter to User.setCarTypeId throws NullPointerException on
     * unboxing.
     */
    public Long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Long carTypeId) {
        this.carTypeId = carTypeId;
    }

    public Long getCarStyleId() {
        return carStyleId;
    }

    public void setCarStyleId(Long carStyleId) {
        this.carStyleId = carStyleId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * Stored apart from vinCode and never derived from it here, so the two must each be set.
     */
    public String getSimpleVinCode() {
        return simpleVinCode;
    }

    public void setSimpleVinCode(String simpleVinCode) {
        this.simpleVinCode = simpleVinCode;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    /**
     * purchaseDate and purchaseDateStr are independent strings; nothing here converts between them
     * or keeps them in step.
     */
    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchaseDateStr() {
        return purchaseDateStr;
    }

    public void setPurchaseDateStr(String purchaseDateStr) {
        this.purchaseDateStr = purchaseDateStr;
    }
}
