package com.melnoren.common_net.net.config

/**
 * 全局配置文件
 */

interface IConfig {
    /**
     * Implementations supply the environment name together with the hosts declared below.
     */
    val ENV: String

    /**
     * host路径
     */
    val SERVER_END_POINT: String

    /**
     * H5 域名
     */
    val SERVER_H5_DOMAIN: String

    /**
     * H5 CRM 域名
     */
    val SERVER_H5_DOMAIN_2: String

    /**
     * H5 风控 域名
     */
    val SERVER_H5_DOMAIN_NEW: String

    val TC_VEHICLE_HOST: String

}
