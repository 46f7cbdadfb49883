/*
 * Groups the inputs for an appeal: an identity document image, a driver's licence image and a
 * certificate number. Each is a string that is stored and returned as given and stays null until
 * set.
 */
package com.calneto.linglingbang.model.user;

public class AppealEntity {

    private String idNumberImg;
    private String driverLicenseImg;
    private String certificateNum;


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

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

}
