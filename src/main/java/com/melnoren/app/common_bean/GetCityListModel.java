/*
 * Plain city-list record with seven string fields for city and province ids, spellings and names.
 * The province fields are reached through accessors named getPro_Name, getPro_short and getPvc_Id,
 * not after the fields. Only province_Id has a setter, so province_Name and province_Short can be
 * filled only by reflection, for example Gson reading those keys.
 */
package com.melnoren.app.common_bean;

public class GetCityListModel {

	private String city_Id;
	private String city_Spell;
	private String city_Name;
	private String city_Short;
	private String province_Id;
	private String province_Name;
	private String province_Short;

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

	public String getCity_Short() {
		return city_Short;
	}

	public void setCity_Short(String city_Short) {
		this.city_Short = city_Short;
	}

	public String getCity_Spell() {
		return city_Spell;
	}

	public void setCity_Spell(String city_Spell) {
		this.city_Spell = city_Spell;
	}

	public String getPro_Name() {
		return province_Name;
	}

	public String getPro_short() {
		return province_Short;
	}

	public String getPvc_Id() {
		return province_Id;
	}

	public void setPvc_Id(String pvc_Id) {
		this.province_Id = pvc_Id;
	}
}
