/*
 * Carries a store's view of one car model: identifiers, price ranges, promotions, images and text
 * content, plus a nested holder for a large image link. Every accessor reads or writes a single
 * field with no validation or derivation, so the object holds exactly what was last set. List and
 * array fields are held by reference. The picture count starts at zero, and every other field
 * starts as null.
 */
package com.calneto.linglingbang.model.store;

import android.support.annotation.Nullable;

import com.calneto.linglingbang.model.postcard.PostCardItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：门店车型信息
 */
public class ShopCarTypeInfo {
    // 车型id
    private Long carTypeId;
   // 车型名称
    private String carTypeName;
    // 综合车型最低指导价
    private BigDecimal minGuidePrice;
    // 综合车型最高指导价
    private BigDecimal maxGuidePrice;
    // 综合车型最低售价
    private BigDecimal minSellPrice;
    // 综合车型最高售价
    private BigDecimal maxSellPrice;
    // 综合车型最低定金
    private BigDecimal deposit;
    // 车型图标访问地址
    private String icon;
    // 车型大图
    private List<MainImg> mainImgs;
    //车型详情
    private String detail;
    //官方促销政策
    private String officialPromotion;
    //门店促销政策
    private List<String> shopPromotions;
    //图片集合 页面主题内容
    private String [] images;
    //文字信息
    private String [] texts;
    //图文信息
    private List<PostCardItem> imgTexts;
    //图片宽
    private String [] imgWidths;
    //图片高
    private String [] imgHeights;
    //图片数量
    private int pictureCount;
    //车型基本信息id
    private Long defaultCarStyleId;
    //展示图片
    private String showImages;
    //门店编号
    private String shopNum;

    /**
     * Marked nullable because the id is a boxed Long that stays null until set, so callers
     * unboxing it to a long must check it first.
     */
    @Nullable
    public Long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Long carTypeId) {
    	this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * The guide and sell price bounds are stored independently, and nothing here checks that a
     * minimum is not above its maximum or that a value is non-negative.
     */
    public BigDecimal getMinGuidePrice() {
        return minGuidePrice;
    }

    public void setMinGuidePrice(BigDecimal minGuidePrice) {
        this.minGuidePrice = minGuidePrice;
    }

    public BigDecimal getMaxGuidePrice() {
        return maxGuidePrice;
    }

    public void setMaxGuidePrice(BigDecimal maxGuidePrice) {
        this.maxGuidePrice = maxGuidePrice;
    }

    public BigDecimal getMinSellPrice() {
        return minSellPrice;
    }

    public void setMinSellPrice(BigDecimal minSellPrice) {
        this.minSellPrice = minSellPrice;
    }

    public BigDecimal getMaxSellPrice() {
        return maxSellPrice;
    }

    public void setMaxSellPrice(BigDecimal maxSellPrice) {
        this.maxSellPrice = maxSellPrice;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's content.
     */
    public List<MainImg> getMainImgs() {
        return mainImgs;
    }

    public void setMainImgs(List<MainImg> mainImgs) {
        this.mainImgs = mainImgs;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOfficialPromotion() {
        return officialPromotion;
    }

    public void setOfficialPromotion(String officialPromotion) {
        this.officialPromotion = officialPromotion;
    }

    public List<String> getShopPromotions() {
        return shopPromotions;
    }

    public void setShopPromotions(List<String> shopPromotions) {
        this.shopPromotions = shopPromotions;
    }

	/**
	 * Returns the stored array itself rather than a copy, so writing into an element changes what
	 * later callers of this getter see.
	 */
	public String [] getImages() {
		return images;
	}

	public void setImages(String  [] images) {
		this.images = images;
	}

    public String [] getTexts() {
        return texts;
    }

    public void setTexts(String  [] texts) {
        this.texts = texts;
    }

    public List<PostCardItem> getImgTexts() {
        return imgTexts;
    }

    public void setImgTexts(List<PostCardItem> imgTexts) {
        this.imgTexts = imgTexts;
    }

    /**
     * Widths and heights are kept as text arrays, and no code here checks that their lengths match
     * each other or the images array.
     */
    public String[] getImgWidths() {
        return imgWidths;
    }

    public void setImgWidths(String[] imgWidths) {
        this.imgWidths = imgWidths;
    }

    public String[] getImgHeights() {
        return imgHeights;
    }

    public void setImgHeights(String[] imgHeights) {
        this.imgHeights = imgHeights;
    }

    /**
     * A separate int set by its own setter, not computed from the length of images, so it reads
     * zero until assigned.
     */
    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }
    /**
     * Same nullable rule as the car type id: a boxed Long that can be null, so unboxing needs a
     * check.
     */
    @Nullable
	public Long getDefaultCarStyleId() {
		return defaultCarStyleId;
	}

	public void setDefaultCarStyleId(Long defaultCarStyleId) {
		this.defaultCarStyleId = defaultCarStyleId;
	}

    public String getShowImages() {
        return showImages;
    }

    public void setShowImages(String showImages) {
        this.showImages = showImages;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    /**
     * A non-static inner class, so by language rules creating a MainImg needs an enclosing
     * ShopCarTypeInfo instance. It wraps a single image string.
     */
    public class MainImg {
        private String mainImg;

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }
    }

}
