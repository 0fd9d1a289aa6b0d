/*
 * Converts city data between Gson JSON and strings kept by CityPrefs, which holds three separate
 * stores: a Cities tree, a City list and a KeyValueModel name list. Each reader parses its store
 * again on every call. It returns null on malformed JSON or when nothing matches, so callers must
 * check for null.
 */
package com.melnoren.app.common_bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.image.CityPrefs;

import java.util.ArrayList;
import java.util.List;

public class CityProvinceUtil {

	private static Gson mGson = new Gson();

	private CityProvinceUtil() {}

	@SuppressWarnings("unchecked")
	public static City getCityNameByCityId(String cityId) {
		try {
			// Returns the first City whose id equals cityId exactly. Entries with a null id are
			// skipped, so a null cityId never matches.
			ArrayList<City> cities = mGson.fromJson(CityPrefs.getCityDataId(),
					new TypeToken<ArrayList<City>>() {
					}.getType());
			if (cities == null) {
				return null;
			}
			for (City city : cities) {
				if (city.getCity_Id() != null
						&& city.getCity_Id().equals(cityId)) {
					return city;
				}
			}
		} catch (JsonSyntaxException e) {
			return null;
		}
		return null;
	}


	public static City getCityidByCityName(String cityName) {
		try {
			ArrayList<City> cities = mGson.fromJson(CityPrefs.getCityDataId(),
					new TypeToken<ArrayList<City>>() {
					}.getType());
			if (cities != null) {
				for (City city : cities) {
					if (city.getCity_Name() != null
							&& city.getCity_Name().equals(cityName)) {
						return city;
					}
				}
			}
		} catch (JsonSyntaxException e) {
			return null;
		}
		return null;
	}

	public static Cities readCities() {
		try {
			Cities cities = mGson.fromJson(CityPrefs.getCityData(),
					new TypeToken<Cities>() {
					}.getType());
			return cities;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public static List<KeyValueModel> readCityNames() {
		try {
			// Catches every exception, not only JsonSyntaxException, and prints it before
			// returning null.
			List<KeyValueModel> cityNames = mGson.fromJson(CityPrefs.getCityNames(), new TypeToken<List<KeyValueModel>>() {
			}.getType());
			return cityNames;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveCities(Cities cities) {
		String json = mGson.toJson(cities);
		CityPrefs.setCityData(json);
	}

	/**
	 * Stores the string as given, in the store that both lookups parse. It must be a JSON array of
	 * City objects for them to find anything.
	 */
	public static void saveCityDataByGetCityId(String cityId) {
		CityPrefs.setCityDataId(cityId);
	}

	public static void saveCityNames(ArrayList<KeyValueModel> cityNames) {
		String json = mGson.toJson(cityNames);
		CityPrefs.setCityNames(json);
	}

}
