/*
 * Envelope unwrapped by crmMapper: code 0 or 200 means success.
 */
package com.melnoren.common_net.net.entity

data class CRMResponseJson<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
