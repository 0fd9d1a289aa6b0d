/*
 * Stores and reads city, province and region selections in Android SharedPreferences, using three
 * preference files: user_info for buy-car and auction selections, user_config for cached city data
 * and the ask-price phone number, and location_city for located cities. The buy-car and auction
 * writers store either a city/province selection or a region-only selection, and clear the other
 * half. Readers such as getCityParams then branch on which half is present. Auction selections
 * keep two parallel key sets chosen by an int type: 2 selects the quality-car set and any other
 * value the standard set. Readers return ids as strings inside maps and fill hard-coded defaults
 * for absent keys.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class CityPrefs {

    /**
     * Keys inside the location_city file, written by saveCurrentLocation and read by
     * getCurrentLocationParams; names are stored as strings and ids as ints.
     */
    public static final String currentCityNameKey="CURRENT_CITY_NAME";
    public static final String currentCityIdKey="CURRENT_CITY_ID";
    public static final String currentProNameKey="CURRENT_PRO_NAME";
    public static final String currentProIdKey="CURRENT_PRO_ID";
    /**
     * Stored in the user_config file; getAskPriceMobile falls back to the Hawk login mobile when
     * this is empty.
     */
    public static final String ASK_PRICE_MOBILE="ASK_PRICE_MOBILE";
    public static final String locationPosKey="is_location_pos";
    /**
     * Used as the name of a preference file, not as a key inside one.
     */
    public static final String locationCityKey="location_city";
    public static final String cityChangeDialogTimeKey="city_change_dialog_time";
    public static final String historyCityDataKey="history_city_data";
    public static final String cityDataKey="city_data";
    public static final String cityNamesKey="city_names";
    public static final String cityDataIdKey="city_data_id";
    /**
     * These two are preference file names, not keys.
     */
    public static final String USER_INFO = "user_info";
    public static final String USER_CONFIG = "user_config";
    /**
     * Buy-car keys live in user_info; names go through putString and ids through putInt, so
     * reading an id with getString would throw ClassCastException.
     */
    public static final String buyCarProNameKey="BUYCAR_PRO_NAME";
    public static final String buyCarProIdKey="BUYCAR_PRO_ID";
    public static final String buyCarRegionNameKey="BUYCAR_REGION_NAME";
    public static final String buyCarRegionIdKey="BUYCAR_REGION_ID";
    public static final String buyCarCityNameKey="BUYCAR_CITY_NAME";
    public static final String buyCarCityIdKey="BUYCAR_CITY_ID";

    //区县
    public static final String auctionRegionNameKey="AUCTION_REGIONNAME";
    public static final String auctionRegionIdKey="AUCTION_REGIONID";
    //城市
    public static final String auctionCityNameKey="AUCTION_CITYNAME";
    public static final String auctionCityIdKey="AUCTION_CITYID";
    //省
    public static final String auctionProNameKey="AUCTION_PRONAME";
    public static final String auctionProIdKey="AUCTION_PROID";

    //区县(质保车)
    public static final String auctionRegionNameForQualityKey="AUCTION_REGIONNAME_FOR_QUALITY";
    public static final String auctionRegionIdForQualityKey="AUCTION_REGIONID_FOR_QUALITY";
    //城市
    public static final String auctionCityNameForQualityKey="AUCTION_CITYNAME_FOR_QUALITY";
    public static final String auctionCityIdForQualityKey="AUCTION_CITYID_FOR_QUALITY";
    //省
    public static final String auctionProNameForQualityKey="AUCTION_PRONAME_FOR_QUALITY";
    public static final String auctionProIdForQualityKey="AUCTION_PROID_FOR_QUALITY";

    //当前城市
    public static final String auctionCurrentCityNameKey="AUCTION_CURRENT_CITYNAME";
    public static final String auctionCurrentCityIdKey="AUCTION_CURRENT_CITYID";
    public static final String auctionCurrentProNameKey="AUCTION_CURRENT_PRONAME";
    public static final String auctionCurrentProIdKey="AUCTION_CURRENT_PROID";
    //质保车
    public static final String auctionQualityCarCityNameKey="AUCTION_QUALITY_CAR_CITYNAME";
    public static final String auctionQualityCarCityIdKey="AUCTION_QUALITY_CAR_CITYID";
    public static final String auctionQualityCarProNameKey="AUCTION_QUALITY_CAR_PRONAME";
    public static final String auctionQualityCarProIdKey="AUCTION_QUALITY_CAR_PROID";


    public static String getLoginMobile(){
        // Hawk.get is called twice; when nothing is stored under the key the result is "",
        // otherwise the stored object's toString().
        return Hawk.get("key_login_mobile")!=null ? Hawk.get("key_login_mobile").toString():"";
    }

    public static boolean isEmptyOrNull(CharSequence str){
        // True for null, "" and the literal text "null" in any letter case, e.g. "NULL", so a name
        // serialized from null counts as missing.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.toString());
    }

    public static String getAskPriceMobile(){
        // An absent key yields "" here, which makes the login mobile the fallback.
        String mobile=Utils.getApp().getSharedPreferences(USER_CONFIG,Utils.getApp().MODE_PRIVATE).getString(CityPrefs.ASK_PRICE_MOBILE,"");
        return mobile.isEmpty() ? getLoginMobile():mobile ;
    }

    //清除拍卖保存在sp里面的地址
    public static void clearAuctionCity(int type){
        // All six removals go through one editor and are written synchronously by commit. After
        // this, getCityParams finds both city and region names empty for that type and fills the
        // default province.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(USER_INFO,Context.MODE_PRIVATE).edit();
        if(type==2){
            editor.remove(auctionCityIdForQualityKey);
            editor.remove(auctionProIdForQualityKey);
            editor.remove(auctionRegionIdForQualityKey);
            editor.remove(auctionCityNameForQualityKey);
            editor.remove(auctionProNameForQualityKey);
            editor.remove(auctionRegionNameForQualityKey);
        }else{
            editor.remove(auctionCityIdKey);
            editor.remove(auctionProIdKey);
            editor.remove(auctionRegionIdKey);
            editor.remove(auctionCityNameKey);
            editor.remove(auctionProNameKey);
            editor.remove(auctionRegionNameKey);
        }
        editor.commit();
    }

    //type=1 ->非质保车
    //type=2 ->质保车
    public static Map<String,String> getCityParams(int type){
        // Values are read as ints and converted with String.valueOf, so every map value is a
        // string and an absent id becomes "0" unless a different default is given.
        Map<String,String> map=new HashMap<>();
        SharedPreferences sp=Utils.getApp().getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
        String buyCarCityName=sp.getString(buyCarCityNameKey,null);
        String buyCarRegionName=sp.getString(buyCarRegionNameKey,null);
        String auctionRegionName="";
        String auctionCityName="";
        String auctionCityId="";
        // The type only chooses which key set is read; the same ternary pattern picks the map keys
        // below, so a caller must look up results with the key set matching the type it passed.
        auctionRegionName=type==2 ? sp.getString(auctionRegionNameForQualityKey,null):sp.getString(auctionRegionNameKey,null);
        auctionCityName=type==2 ? sp.getString(auctionCityNameForQualityKey,null):sp.getString(auctionCityNameKey,null);
        auctionCityId=type==2 ? String.valueOf(sp.getInt(auctionCityIdForQualityKey,0)) :String.valueOf(sp.getInt(auctionCityIdKey,0));
        String keyForType1=type==2 ? auctionCityNameForQualityKey :auctionCityNameKey;
        String keyForType2=type==2 ? auctionCityIdForQualityKey :auctionCityIdKey;
        map.put(buyCarCityNameKey,buyCarCityName);
        // The 110100 default applies only when the key is absent; after saveBuyCarCity takes its
        // region branch the key holds 0, so this yields "0".
        map.put(buyCarCityIdKey,String.valueOf(sp.getInt(buyCarCityIdKey,110100)));
        map.put(keyForType1,auctionCityName);
        map.put(keyForType2,auctionCityId);
        // Example: nothing saved for buy-car, both names are null, isEmptyOrNull is true for both,
        // and the map gets the province name "北京" and province id "2", with no region entries at
        // all.
        if(isEmptyOrNull(buyCarCityName) && isEmptyOrNull(buyCarRegionName)){
            map.put(buyCarProNameKey,sp.getString(buyCarProNameKey,"北京"));
            map.put(buyCarProIdKey,String.valueOf(sp.getInt(buyCarProIdKey,2)));
        }else{
            // Reached when either a city name or a region name exists; region entries are added
            // only on this path.
            map.put(buyCarProNameKey,sp.getString(buyCarProNameKey,""));
            map.put(buyCarProIdKey,String.valueOf(sp.getInt(buyCarProIdKey,0)));
            map.put(buyCarRegionNameKey,sp.getString(buyCarRegionNameKey,""));
            map.put(buyCarRegionIdKey,String.valueOf(sp.getInt(buyCarRegionIdKey,0)));
        }
        String keyForType3=type==2 ? auctionProNameForQualityKey :auctionProNameKey;
        String keyForType4=type==2 ? auctionProIdForQualityKey :auctionProIdKey;
        String keyForType5=type==2 ? auctionRegionNameForQualityKey :auctionRegionNameKey;
        String keyForType6=type==2 ? auctionRegionIdForQualityKey :auctionRegionIdKey;
        // Same rule for the auction set: with no city and no region, the province defaults to "全国"
        // with id "2" and the region keys are left out of the map.
        if(isEmptyOrNull(auctionCityName) && isEmptyOrNull(auctionRegionName)){
            map.put(keyForType3,sp.getString(keyForType3,"全国"));
            map.put(keyForType4,String.valueOf(sp.getInt(keyForType4,2)));
        }else {
            map.put(keyForType3,sp.getString(keyForType3,""));
            map.put(keyForType4,String.valueOf(sp.getInt(keyForType4,0)));
            map.put(keyForType5,sp.getString(keyForType5,""));
            map.put(keyForType6,String.valueOf(sp.getInt(keyForType6,0)));
        }
        return map;
    }

    public static String getCityData(){
        // Each of these cache getters returns "" when its key was never set.
        return Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).getString(cityDataKey, "");
    }

    public static String getCityDataId(){
        return Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).getString(cityDataIdKey, "");
    }

    public static String getCityNames(){
        return Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).getString(cityNamesKey, "");
    }

    public static String getHistoryCityData(){
        return Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).getString(historyCityDataKey, "");
    }

    public static boolean isLocationPos() {
        // The key defaults to true, so a fresh install reports true until setLocationPos stores
        // false.
        SharedPreferences sp = Utils.getApp().getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        if(sp!=null){
            return sp.getBoolean(locationPosKey,true);
        }else{
            return false;
        }
    }

    //获取定位的城市缓存
    public static Map<String,String> getCurrentLocationParams(){
        Map<String,String> map=new HashMap<>();
        // Reads from the location_city file; every name passes through replace("市", "") so a
        // stored or default name never contains that character.
        SharedPreferences sp=Utils.getApp().getSharedPreferences(locationCityKey, Context.MODE_PRIVATE);
        map.put(currentCityNameKey,sp.getString(currentCityNameKey,"北京").replace("市",""));
        // saveCurrentLocation's clearing branch writes 0 to this id, so after it the city name
        // falls back to "北京" while the id reads "0" rather than 110100.
        map.put(currentCityIdKey,String.valueOf(sp.getInt(currentCityIdKey,110100)));
        map.put(currentProNameKey,sp.getString(currentProNameKey,""));
        map.put(currentProIdKey,String.valueOf(sp.getInt(currentProIdKey,0)));
        map.put(auctionCurrentCityNameKey,sp.getString(auctionCurrentCityNameKey,"全国").replace("市",""));
        map.put(auctionCurrentCityIdKey,String.valueOf(sp.getInt(auctionCurrentCityIdKey,0)));
        map.put(auctionCurrentProNameKey,sp.getString(auctionCurrentProNameKey,""));
        map.put(auctionCurrentProIdKey,String.valueOf(sp.getInt(auctionCurrentProIdKey,0)));
        map.put(auctionQualityCarCityNameKey,sp.getString(auctionQualityCarCityNameKey,"全国").replace("市",""));
        map.put(auctionQualityCarCityIdKey,String.valueOf(sp.getInt(auctionQualityCarCityIdKey,0)));
        map.put(auctionQualityCarProNameKey,sp.getString(auctionQualityCarProNameKey,""));
        map.put(auctionQualityCarProIdKey,String.valueOf(sp.getInt(auctionQualityCarProIdKey,0)));
        return map;
    }

    public static void setAskPriceMobile(String mobile){
        // Written synchronously with commit, so a following getAskPriceMobile sees the new value.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(USER_CONFIG,Context.MODE_PRIVATE).edit();
        editor.putString(CityPrefs.ASK_PRICE_MOBILE,mobile);
        editor.commit();
    }

    //type=1 ->非质保车
    //type=2 ->质保车
    public static void saveAuctionCity(String regionName,int regionId,String cityName,int cityId,String proName,int proId,int type){
        // Rule for both key sets: a city or province id above 0, or a region id of 0 or less,
        // stores the city/province half and clears the region; otherwise only the region is stored
        // and the city name, city id and province name are cleared.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(USER_INFO,Context.MODE_PRIVATE).edit();
        if(type==2){
            // Example: regionId 5, cityId 0, proId 0 fails all three tests and takes the region
            // branch; regionId 0 with all ids 0 still takes this branch and stores the given names
            // with zero ids.
            if(cityId>0 || proId>0 || regionId<=0){
                editor.putString(auctionCityNameForQualityKey,cityName);
                editor.putInt(auctionCityIdForQualityKey,cityId);
                editor.putString(auctionProNameForQualityKey,proName);
                editor.putInt(auctionProIdForQualityKey,proId);
                // putString with null removes the key, so reads return their defaults. The
                // region name is removed here, and the stored region id is reset to 0.
                editor.putString(auctionRegionNameForQualityKey,null);
                editor.putInt(auctionRegionIdForQualityKey,0);
            }else{
                editor.putString(auctionRegionNameForQualityKey,regionName);
                editor.putInt(auctionRegionIdForQualityKey,regionId);
                editor.putString(auctionCityNameForQualityKey,null);
                editor.putInt(auctionCityIdForQualityKey,0);
                editor.putString(auctionProNameForQualityKey,null);
            }
        }else{
            if(cityId>0 || proId>0 || regionId<=0){
                editor.putString(auctionCityNameKey,cityName);
                editor.putInt(auctionCityIdKey,cityId);
                editor.putString(auctionProNameKey,proName);
                editor.putInt(auctionProIdKey,proId);
                editor.putString(auctionRegionNameKey,null);
                editor.putInt(auctionRegionIdKey,0);
            }else{
                editor.putString(auctionRegionNameKey,regionName);
                editor.putInt(auctionRegionIdKey,regionId);
                editor.putString(auctionCityNameKey,null);
                editor.putInt(auctionCityIdKey,0);
                editor.putString(auctionProNameKey,null);
            }
        }
        editor.commit();
    }

    /**
     * Same branch rule as saveAuctionCity, but the region branch here also resets the province id
     * to 0.
     */
    public static void saveBuyCarCity(String regionName,int regionId,String cityName,int cityId,String proName,int proId){
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(USER_INFO,Context.MODE_PRIVATE).edit();
        // Example: cityId 110100 with regionId 7 stores the city and clears region 7, because any
        // positive city id wins over the region.
        if(cityId>0 || proId>0 || regionId<=0){
            editor.putString(buyCarCityNameKey,cityName);
            editor.putInt(buyCarCityIdKey,cityId);
            editor.putString(buyCarProNameKey,proName);
            editor.putInt(buyCarProIdKey,proId);
            editor.putString(buyCarRegionNameKey,null);
            editor.putInt(buyCarRegionIdKey,0);
        }else{
            editor.putString(buyCarRegionNameKey,regionName);
            editor.putInt(buyCarRegionIdKey,regionId);
            editor.putString(buyCarCityNameKey,null);
            editor.putInt(buyCarCityIdKey,0);
            editor.putString(buyCarProNameKey,null);
            editor.putInt(buyCarProIdKey,0);
        }
        editor.commit();
    }

    public static void setCityChangeDialogTime(long time) {
        // apply writes to disk asynchronously, unlike the commit calls used by the other setters.
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putLong(cityChangeDialogTimeKey, time);
        editor.apply();
    }

    public static void setCityData(String response){
        // The response string is stored as given; getCityData returns it unchanged, or "" if never
        // set.
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putString(cityDataKey, response);
        editor.commit();
    }

    public static void setCityDataId(String cityDataId){
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putString(cityDataIdKey, cityDataId);
        editor.commit();
    }

    public static void setCityNames(String cityNames){
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putString(cityNamesKey, cityNames);
        editor.commit();
    }

    public static void setHistoryCityData(String historyCityData){
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putString(historyCityDataKey, historyCityData);
        editor.commit();
    }

    public static void setLocationPos(boolean isLocation){
        // Read back by isLocationPos, which treats an absent key as true.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(USER_INFO,Context.MODE_PRIVATE).edit();
        editor.putBoolean(locationPosKey,isLocation);
        editor.commit();
    }

    //保存定位到的城市
    public static void saveCurrentLocation(String regionName,int regionId,String cityName,int cityId,String proName,int proId){
        // Writes only the located city and province; region arguments are accepted but not stored.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(locationCityKey,Context.MODE_PRIVATE).edit();
        // No region test here: with both ids 0 or less the names are removed and the ids zeroed,
        // so readers see the default names with id "0".
        if(cityId>0 || proId>0){
            // The name is stripped the same way the reader strips it, so stored and default values
            // share one format.
            editor.putString(currentCityNameKey,cityName.replace("市",""));
            editor.putInt(currentCityIdKey,cityId);
            editor.putString(currentProNameKey,proName);
            editor.putInt(currentProIdKey,proId);
        }else{
            editor.putString(currentCityNameKey,null);
            editor.putInt(currentCityIdKey,0);
            editor.putString(currentProNameKey,null);
            editor.putInt(currentProIdKey,0);
        }
        editor.commit();
    }

    //type=1 ->非质保车
    //type=2 ->质保车
    public static void saveAuctionCurrentLocation(String cityName,int cityId,String proName,int proId,int type){
        // type 2 writes the quality-car location keys, any other value the standard auction
        // location keys, all in location_city.
        SharedPreferences.Editor editor=Utils.getApp().getSharedPreferences(locationCityKey,Context.MODE_PRIVATE).edit();
        if(cityId>0 || proId>0){
            if(type==2){
                editor.putString(auctionQualityCarCityNameKey,cityName.replace("市",""));
                editor.putInt(auctionQualityCarCityIdKey,cityId);
                editor.putString(auctionQualityCarProNameKey,proName);
                editor.putInt(auctionQualityCarProIdKey,proId);
            }else {
                editor.putString(auctionCurrentCityNameKey,cityName.replace("市",""));
                editor.putInt(auctionCurrentCityIdKey,cityId);
                editor.putString(auctionCurrentProNameKey,proName);
                editor.putInt(auctionCurrentProIdKey,proId);
            }
        }else{
            if(type==2){
                // Explicit placeholders match the defaults used by getCurrentLocationParams, so a
                // cleared location and a never-saved one read the same.
                editor.putString(auctionQualityCarCityNameKey,"全国");
                editor.putInt(auctionQualityCarCityIdKey,0);
                editor.putString(auctionQualityCarProNameKey,"");
                editor.putInt(auctionQualityCarProIdKey,0);
            }else{
                editor.putString(auctionCurrentCityNameKey,"全国");
                editor.putInt(auctionCurrentCityIdKey,0);
                editor.putString(auctionCurrentProNameKey,"");
                editor.putInt(auctionCurrentProIdKey,0);
            }
        }
        // commit writes synchronously; a read right after this call sees the new location.
        editor.commit();
    }

}
