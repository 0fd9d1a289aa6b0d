/*
 * Key-value pair for Gson parsing with a mutable selection flag.
 */
package com.melnoren.app.common_bean

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmOverloads

/**
 * Gson also accepts "text" as key and "id" as value.
 */
data class KeyValueModel @JvmOverloads constructor(
    @SerializedName(value = "key", alternate = ["text"])
    val key: String,
    @SerializedName(value = "value", alternate = ["id"])
    val value: String,
    var selected: Boolean? = false
)
