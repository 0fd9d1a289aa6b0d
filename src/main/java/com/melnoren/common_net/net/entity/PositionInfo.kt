package com.melnoren.common_net.net.entity

/**
 * Every field is non-nullable; latitude and longitude are plain Doubles.
 */
data class PositionInfo (
    val cityCode:String, //城市编号
    val cityName:String, //城市名称
    val cityShort:String, //城市简称
    val proId:String, //省份编号
    val latitude:Double,  //latitude 纬度
    val longitude:Double, //经度
    val addressStr:String //详细地址
    )
