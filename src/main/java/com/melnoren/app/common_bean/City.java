/*
 * Serializable record of one city with string id, name and pvc_Id. CityProvinceUtil compares
 * getCity_Id or getCity_Name exactly against a query. Gson maps JSON keys to these field names as
 * written.
 */
package com.melnoren.app.common_bean;

import java.io.Serializable;

public class City implements Serializable {
    private String city_Id;
    private String city_Name;
    private String pvc_Id;


    public String getCity_Id() {
        return city_Id;
    }

    public void setCity_Id(String city_Id) {
        this.city_Id = city_Id;
    }

    public String getCity_Name() {
        return city_Name;
    }

    public void setCity_Name(String city_Name) {
        this.city_Name = city_Name;
    }

    public String getPvc_Id() {
        return pvc_Id;
    }

    public void setPvc_Id(String pvc_Id) {
        this.pvc_Id = pvc_Id;
    }
}
