/*
 * Plain data holder for the car styles of one year: a year string and a list of StyleItem. Each
 * StyleItem names one style along with the serial and master brand it belongs to, and carries its
 * own year string, which nothing here keeps in step with the outer year. No field has a default,
 * so unset values read as null.
 */
package com.melnoren.app.bean.usedcar;

import java.util.List;

/**
 * 二手车款式数据bean
 */
public class UsedCarStyleBean {
    private String year;
    private List<StyleItem> carList;

    public List<StyleItem> getCarList() {
        return carList;
    }

    public String getYear() {
        return year;
    }

    public void setCarList(List<StyleItem> carList) {
        this.carList = carList;
    }

    public void setYear(String year) {
        this.year = year;
    }


    /**
     * One selectable style. SelectUsedCarStyleActivity copies id and name into the chosen car,
     * serialId and serialName into the serial, and masterBrandId and masterBrandName into the
     * brand of its result.
     */
    public static final class StyleItem {
        private String id;
        private String masterBrandId;
        private String masterBrandName;
        private String name;
        private String serialId;
        private String serialName;
        private String year;

        public String getId() {
            return id;
        }

        public String getMasterBrandId() {
            return masterBrandId;
        }

        public String getMasterBrandName() {
            return masterBrandName;
        }

        public String getName() {
            return name;
        }

        public String getSerialId() {
            return serialId;
        }

        public String getSerialName() {
            return serialName;
        }

        public String getYear() {
            return year;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMasterBrandId(String masterBrandId) {
            this.masterBrandId = masterBrandId;
        }

        public void setMasterBrandName(String masterBrandName) {
            this.masterBrandName = masterBrandName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSerialId(String serialId) {
            this.serialId = serialId;
        }

        public void setSerialName(String serialName) {
            this.serialName = serialName;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
