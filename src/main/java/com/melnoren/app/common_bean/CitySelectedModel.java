/*
 * Serializable record of a selected province, city and county region, with int ids and string
 * names; unset ids read as 0. The city name lives in field city_Short but is exposed as
 * getCityName and setCityName. Field-based serializers such as Gson therefore use the key
 * city_Short.
 */
package com.melnoren.app.common_bean;

import java.io.Serializable;

public class CitySelectedModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after class changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = -4015580639512039884L;
	private int proId;
	private String proName;// 省份名字
	private int cityId;// 城市id
	private String city_Short;// 城市名字
	private int regionId;// 县区id
	private String regionName;// 县区名字

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return city_Short;
	}

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public int getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.city_Short = cityName;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
