/*
 * Serializable bean for one car style, linked to its car type through carTypeId, holding its name,
 * model year, prices and picture data. Besides plain accessors, it builds two display names that
 * put the model year in front when one is set.
 */
package com.calneto.linglingbang.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CarStyle implements Serializable {

	private Long carStyleId;
	private Long carTypeId;
	private String name;
	private Integer price;
	private Integer year;

	private String outputVol;
	private String fullName;

	private BigDecimal guidePrice;
	private BigDecimal dealerQuotation;
	private String showPictureUrl;
	/**
	 * The picture count is stored as text rather than a number, so callers must parse it before
	 * doing arithmetic with it.
	 */
	private String pictureCount;

	public Long getCarStyleId() {
		return carStyleId;
	}

	public void setCarStyleId(Long carStyleId) {
		this.carStyleId = carStyleId;
	}

	public Long getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(Long carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public String getOutputVol() {
		return outputVol;
	}

	public void setOutputVol(String outputVol) {
		this.outputVol = outputVol;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * 获取指导价格
	 * 
	 * @return
	 */
	public BigDecimal getGuidePrice() {
		return guidePrice;
	}

	/**
	 * 设置指导价格
	 * 
	 * @param guidePrice
	 */
	public void setGuidePrice(BigDecimal guidePrice) {
		this.guidePrice = guidePrice;
	}

	public BigDecimal getDealerQuotation() {
		return dealerQuotation;
	}

	/**
	 * 设置经销商报价
	 * 
	 * @param dealerQuotation
	 */
	public void setDealerQuotation(BigDecimal dealerQuotation) {
		this.dealerQuotation = dealerQuotation;
	}

	/**
	 * 获取车款显示的图片
	 * 
	 * @return
	 */
	public String getShowPictureUrl() {
		return showPictureUrl;
	}

	/**
	 * 设置车款显示的图片
	 * 
	 * @param showPictureUrl
	 */
	public void setShowPictureUrl(String showPictureUrl) {
		this.showPictureUrl = showPictureUrl;
	}

	/**
	 * 获取车款图片数量
	 * 
	 * @return
	 */
	public String getPictureCount() {
		return pictureCount;
	}

	/**
	 * 设置车款图片数量
	 * 
	 * @param pictureCount
	 */
	public void setPictureCount(String pictureCount) {
		this.pictureCount = pictureCount;
	}

	/**
	 * Puts the year, the 款 suffix and a space before name, unless year is null or 0. For example,
	 * year 2018 with name "Standard" gives "2018款 Standard", and year 0 gives just "Standard". A
	 * null name is appended as the text "null".
	 */
	public String getShowFullShortName() {

		// The null test must come first: comparing a null Integer with 0 would unbox it and throw
		// NullPointerException, and the || short-circuit prevents that.
		return (getYear() == null || getYear() == 0 ? "" : getYear() + "款 ") + getName();
	}

	/**
	 * Uses the same year prefix as getShowFullShortName, then fullName, a space and name. For
	 * example, year 2019, fullName "A" and name "B" give "2019款 A B". A null fullName or name
	 * shows up as "null".
	 */
	public String getShowFullLongName() {

		return (getYear() == null || getYear() == 0 ? "" : getYear() + "款 ") + getFullName() + " " + getName();
	}
}
