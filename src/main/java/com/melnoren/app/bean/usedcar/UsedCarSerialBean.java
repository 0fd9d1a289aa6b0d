package com.melnoren.app.bean.usedcar;

import java.util.List;

/**
 * A brand's series under one maker name, as the series list call returns them.
 */
public class UsedCarSerialBean {
    private String makeName;
    private List<SerialItem> serialList;

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public List<SerialItem> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<SerialItem> serialList) {
        this.serialList = serialList;
    }

    /** One series; id "-1" stands for all series of the brand. makeName is its group's header. */
    public static class SerialItem {
        private String id;
        private String name;
        private String makeName;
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

        public String getMakeName() {
            return makeName;
        }

        public void setMakeName(String makeName) {
            this.makeName = makeName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }
}
