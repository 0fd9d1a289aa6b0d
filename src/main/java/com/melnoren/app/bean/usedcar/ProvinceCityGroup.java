/*
 * Plain data holder for one group of city entries: a word string plus a list of ProvinceCityItem,
 * each pairing a city's id and name with its province's id and name. Every field is a string or a
 * list that is set and read through getters and setters with no checks, so any unset field reads
 * as null.
 */
package com.melnoren.app.bean.usedcar;

import java.util.List;

/**
 * 省份-城市分组数据
 */
public class ProvinceCityGroup {
    private String word;
    /**
     * Entries of this group; null until setCityList is called, and the list passed in is stored as
     * given.
     */
    private List<ProvinceCityItem> cityList;

    public List<ProvinceCityItem> getCityList() {
        return cityList;
    }

    public String getWord() {
        return word;
    }

    public void setCityList(List<ProvinceCityItem> cityList) {
        this.cityList = cityList;
    }

    public void setWord(String word) {
        this.word = word;
    }


    public static class ProvinceCityItem {
        private String cityId;
        private String cityName;
        private String provinceId;
        private String provinceName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
