package com.melnoren.app.common_bean;

import java.io.Serializable;

/**
 * A brand, series and style picked in the brand picker, posted with EVENT_FOR_SELECT_BRAND_MODEL.
 * Levels that were not picked stay null.
 */
public class BrandProvinceBean implements Serializable {
    private String brandId;
    private String brandName;
    private String serialId;
    private String serialName;
    private String carId;
    private String carName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /** The picked names joined with spaces: brand, series, style; empty when nothing is picked. */
    public String getCarFullName() {
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{brandName, serialName, carName}) {
            if (part != null && !part.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(part);
            }
        }
        return name.toString();
    }
}
