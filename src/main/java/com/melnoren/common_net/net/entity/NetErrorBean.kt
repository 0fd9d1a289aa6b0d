/*
 * Holds one failed request's text fields: URL, method, headers, parameters, request time, error,
 * response.
 */
package com.melnoren.common_net.net.entity

data class NetErrorBean(
    val LogUrl: String?,
    val ReqMethod: String?,
    val LogHTTPHeader: String?,
    val LogParameters: String?,
    val LogRequestTime2: String?,
    val LogError: String?,
    val LogResponse: String?
)
