/*
 * Serializable bean for one car type, holding brand, names, sale and VR flags, images, colours, a
 * default style id and guide and local price bounds. Most members are plain accessors. The one
 * derived value is the first image, taken from the comma-separated carImages string.
 */
package com.calneto.linglingbang.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CarType implements Serializable {
	/**
	 * Class-level brand code strings, one for each brand named in the trailing comments.
	 */
	public static String CAR_BRAND_BJ = "SGMW-BJ";// 宝骏
	public static String CAR_BRAND_WL = "SGMW-WL";// 五菱

	private Long carTypeId; // ID
	private String carBrandCode; // 品牌编号
	private String carBrandName; // 品牌名称
	private String typeName; // 车型名称
	private String fullName;
	/**
	 * Uses the int encoding 0 for no and 1 for yes rather than a boolean, so any other value
	 * passes through unchecked.
	 */
	private int isNew; // 是否在售。0－否，1－是
	private String carImage;
	private String carImages; // 汽车图片
	/**
	 * Uses the same 0/1 encoding as isNew; the comments tie vrUrl to the value 1.
	 */
	private int isVr;// 是否显示VR. 0-否，1-是
	private String vrUrl;// VR图地址
	private String icon;
	/**
	 * getColors hands out this list itself, so changes a caller makes to it are seen by this
	 * object.
	 */
	private List<CarColor> colors;

	/**
	 * Stored as a nullable Long, so an unset default reads as null rather than 0.
	 */
	private Long defaultCarStyleId; // 默认车款ID
	private BigDecimal maxGuidePrice;
	private BigDecimal minGuidePrice;
	private BigDecimal minLocalPrice;

	public Long getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(Long carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getCarImages() {
		return carImages;
	}

	/**
	 * Derived from carImages instead of a stored field. A null string gives null. Otherwise it
	 * returns the text before the first comma: "a.jpg,b.jpg" gives "a.jpg", and an empty string or
	 * one starting with a comma gives "".
	 */
	public String getCarImage() {
		return getCarImages() != null ? getCarImages().split(",")[0] : null;
	}

	public void setCarImages(String carImages) {
		this.carImages = carImages;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public List<CarColor> getColors() {
		return colors;
	}

	public void setColors(List<CarColor> colors) {
		this.colors = colors;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getCarBrandCode() {
		return carBrandCode;
	}

	public void setCarBrandCode(String carBrandCode) {
		this.carBrandCode = carBrandCode;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Long getDefaultCarStyleId() {
		return defaultCarStyleId;
	}

	public void setDefaultCarStyleId(Long defaultCarStyleId) {
		this.defaultCarStyleId = defaultCarStyleId;
	}

	public BigDecimal getMaxGuidePrice() {
		return maxGuidePrice;
	}

	public void setMaxGuidePrice(BigDecimal maxGuidePrice) {
		this.maxGuidePrice = maxGuidePrice;
	}

	public BigDecimal getMinGuidePrice() {
		return minGuidePrice;
	}

	public void setMinGuidePrice(BigDecimal minGuidePrice) {
		this.minGuidePrice = minGuidePrice;
	}

	public BigDecimal getMinLocalPrice() {
		return minLocalPrice;
	}

	public void setMinLocalPrice(BigDecimal minLocalPrice) {
		this.minLocalPrice = minLocalPrice;
	}

	public int getIsVr() {
		return isVr;
	}

	public void setIsVr(int isVr) {
		this.isVr = isVr;
	}

	public String getVrUrl() {
		return vrUrl;
	}

	public void setVrUrl(String vrUrl) {
		this.vrUrl = vrUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
