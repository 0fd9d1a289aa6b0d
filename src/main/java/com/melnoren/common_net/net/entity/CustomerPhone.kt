package com.melnoren.common_net.net.entity

/**
 * 客服电话 Bean
 */
data class CustomerPhone(
    val tel: String?
)
