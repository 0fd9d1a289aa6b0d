package com.melnoren.app.bean;

import java.io.Serializable;

/**
 * One row of the letter-indexed quick picker: a brand (or city) under its section letter. vType 1 is the
 * "current selection" row, which is shown but not picked.
 */
public class QuickPickerBean implements Serializable {
    private String id;
    private String name;
    private String section;
    private int vType;
    private String iconUrl;
    private boolean showIcon;

    public QuickPickerBean() {
    }

    public QuickPickerBean(String id, String name, String section, String iconUrl) {
        this.id = id;
        this.name = name;
        this.section = section;
        this.iconUrl = iconUrl;
        this.showIcon = iconUrl != null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getVType() {
        return vType;
    }

    public void setVType(int vType) {
        this.vType = vType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getShowIcon() {
        return showIcon;
    }
}
