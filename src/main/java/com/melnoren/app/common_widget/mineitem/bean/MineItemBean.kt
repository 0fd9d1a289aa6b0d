/*
 * Holds one mine-list row: its title, subtitle, value and status code.
 */
package com.melnoren.app.common_widget.mineitem.bean

data class MineItemBean(
    val title:String,
    val subTitle:String?,
    val value:String?="",
    val status:Int?=-2,
)
