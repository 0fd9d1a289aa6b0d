/*
 * One letter group inside Cities: a letter string paired with the City entries filed under it.
 * Neither field is checked.
 */
package com.melnoren.app.common_bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityItem implements Serializable {
    private String letter;
    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
