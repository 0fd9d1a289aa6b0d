/*
 * Envelope of the dealer API's replies: a result code, an error name, a description and the
 * payload of type T.
 */
package com.melnoren.common_net.net.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * The dealer API's reply: result 1 is success, otherwise description says why; the data is under "RetValue".
 */
public class BaseBean<T> {

    private int result;
    private String errorname;
    private String description;
    /**
     * The payload's JSON key is "RetValue" for both parsers: Gson reads it through this field
     * annotation, fastjson through the JSONField on the getter and setter.
     */
    @SerializedName("RetValue")
    private T retValue;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorname() {
        return errorname;
    }

    public void setErrorname(String errorname) {
        this.errorname = errorname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "RetValue")
    public T getRetValue() {
        return retValue;
    }

    @JSONField(name = "RetValue")
    public void setRetValue(T retValue) {
        this.retValue = retValue;
    }
}
