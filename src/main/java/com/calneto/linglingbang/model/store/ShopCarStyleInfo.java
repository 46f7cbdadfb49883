package com.calneto.linglingbang.model.store;

import java.math.BigDecimal;
import java.util.List;

/**
 * 4S店在售的车款及颜色
 */
public class ShopCarStyleInfo {
    private String carTypeName;
    private String icon;
    private List<ShopCarStyleAndColorInfo> carStyleList;

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ShopCarStyleAndColorInfo> getCarStyleList() {
        return carStyleList;
    }

    public void setCarStyleList(List<ShopCarStyleAndColorInfo> carStyleList) {
        this.carStyleList = carStyleList;
    }

    /** 一个车款及其颜色 */
    public static class ShopCarStyleAndColorInfo {
        private String carStyleName;
        private List<ShopCarColorInfo> colorInfos;

        public String getCarStyleName() {
            return carStyleName;
        }

        public List<ShopCarColorInfo> getColorInfos() {
            return colorInfos;
        }
    }

    /** 一个颜色及其售价 */
    public static class ShopCarColorInfo {
        private Long shopCarStyleInfoId;
        private String colorName;
        private String colorValue;
        private BigDecimal sellPrice;

        public Long getShopCarStyleInfoId() {
            return shopCarStyleInfoId;
        }

        public String getColorName() {
            return colorName;
        }

        public String getColorValue() {
            return colorValue;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }
    }
}
