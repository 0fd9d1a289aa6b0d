/*
 * Holds one letter and the brands listed under it, each with id, name and logo URL, as plain
 * fields filled through setters.
 */
package com.melnoren.app.bean.usedcar;

import java.util.List;

/**
 * The brands under one index letter, as the brand list call returns them.
 */
public class BrandGroup {
    private String letter;
    /**
     * Null until set; nothing here turns a missing list into an empty one.
     */
    private List<BrandItem> brandList;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<BrandItem> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandItem> brandList) {
        this.brandList = brandList;
    }

    /**
     * Static nested, so items can be built without a BrandGroup instance.
     */
    public static class BrandItem {
        private String id;
        private String name;
        private String logoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }
}
