/*
 * Groups a list of FilterDictionary key-value entries under a type and type name.
 */
package com.melnoren.app.common_bean

data class FilterDictionaryItemBean(
        val type: String,
        val typeName: String,
        val dictionarys: List<FilterDictionary>
)
