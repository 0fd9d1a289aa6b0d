/*
 * Data holder whose fields all default to null, so any may be omitted.
 */
package com.melnoren.app.common_bean

data class CheckUpdateBean(
    val businessType: String? = null,
    val content: String? = null,
    val downloadUri: String? = null,
    val forceUpdate: ForceUpdate? = null,
    val version: String? = null,
    val title:String? = null
)
