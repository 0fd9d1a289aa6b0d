/*
 * Describes one settings row: a Key label and a Value that is either text or a checked flag,
 * chosen by valueType, plus typeId, id and a clickable flag. The three short constructors fill
 * defaults and delegate to the seven-argument one.
 */
package com.melnoren.app.bean;

public class SettingItemBean {

    public final static int TYPE_TEXT = 0;
    public final static int TYPE_CHECK = 1;

    /**
     * TYPE_ID_* values go into typeId and TYPE_TEXT/TYPE_CHECK into valueType, so TYPE_CHECK and
     * TYPE_ID_BUSINESS both being 1 doesn't clash.
     */
    public final static int TYPE_ID_BUSINESS = 1;
    public final static int TYPE_ID_AUCTION_EXTEND_SWITCH = 2;
    public final static int TYPE_ID_CLEAR_MEMORY = 4;

    public final static int TYPE_ID_CHECK_UPDATA = 5;

    public final static int TYPE_ID_PROTOCOL = 6;

    public final static int TYPE_ID_ABOUT = 7;

    public final static int TYPE_ID_FEED_BACK = 10;

    public final static int TYPE_ID_PRIVACY = 11;

    /**
     * Public fields, so direct writes bypass setKey and setValue yet change the same state.
     */
    public String Key;
    public CharSequence Value;
    private int valueType = TYPE_TEXT;
    private boolean valueCheck = false;
    private boolean clickAble = true;
    private int typeId;
    private int id;



    /**
     * Checkbox row with id 0 and a null Value.
     */
    public SettingItemBean(int typeId,String key, boolean valueCheck, boolean clickAble) {
        this(typeId,0,key, null, TYPE_CHECK, valueCheck, clickAble);
    }

    public SettingItemBean(int typeId,String key,CharSequence value, boolean clickAble) {
        this(typeId,0,key, value, TYPE_TEXT, false, clickAble);
    }

    public SettingItemBean(int typeId,int id,String key,boolean valueCheck, boolean clickAble) {
        this(typeId,id,key, null, TYPE_CHECK, valueCheck, clickAble);
    }


    public SettingItemBean(int typeId,int id, String key, CharSequence value, int valueType, boolean valueCheck, boolean clickAble) {
        super();
        this.typeId = typeId;
        this.id = id;
        this.Key = key;
        this.Value = value;
        this.valueType = valueType;
        this.valueCheck = valueCheck;
        this.clickAble = clickAble;
    }

    /**
     * Only valueType 0 counts as text; any other number, including an unknown one, reads as a
     * check row.
     */
    public boolean isTextType() {
        return valueType == TYPE_TEXT;
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public boolean isValueCheck() {
        return valueCheck;
    }

    public void setValueCheck(boolean valueCheck) {
        this.valueCheck = valueCheck;
    }

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getKey() {
        return Key;
    }

    public CharSequence getValue() {
        return Value;
    }

    public void setValue(CharSequence value) {
        Value = value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setKey(String key) {
        Key = key;
    }
}
