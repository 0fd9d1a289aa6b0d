/*
 * Immutable pair of non-null key and value strings with content-based equality.
 */
package com.melnoren.app.common_bean

data class FilterDictionary(
        val dictionaryKey: String,
        val dictionaryValue: String
)
