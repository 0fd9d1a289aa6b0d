package com.melnoren.common_net.net.entity

/**
 * 请求数据的基本模型（用于解析后台返回的外层 Json 数据 包含数据、状态码、提示信息）
 * errorCode	是	string	状态码
 * errorMsg	是	string	提示信息
 * ok	是	boolean	请求访问是否成功，true或false
 * data	否	object	供客户端展现的数据
 */
data class ResponseJson<T>(
    val errorCode: String,
    val errorMsg: String?,
    val ok:Boolean,
    val data:T?
)
