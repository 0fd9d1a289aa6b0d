/*
 * Serializable holder for a grouped city list: CityItem letter groups plus a saveTime string.
 * CityProvinceUtil.saveCities writes it out as JSON and readCities reads it back.
 */
package com.melnoren.app.common_bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Cities implements Serializable  {
    private ArrayList<CityItem> cityItems;

    public ArrayList<CityItem> getCityItems() {
        return cityItems;
    }

    public void setCityItems(ArrayList<CityItem> cityItems) {
        this.cityItems = cityItems;
    }

    private String saveTime;

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
