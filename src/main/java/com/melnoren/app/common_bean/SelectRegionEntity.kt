/*
 * Serializable id, name and key; key defaults to an empty string.
 */
package com.melnoren.app.common_bean

import java.io.Serializable

data class SelectRegionEntity(val id: String?, val name: String?, val key: String? = "") : Serializable
