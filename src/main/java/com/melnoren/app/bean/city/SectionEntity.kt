/*
 * Pairs a header and a name string with a data item of any type.
 */
package com.melnoren.app.bean.city

data class SectionEntity<T>(val header: String,val name:String,val data: T)
