package app.config

import com.melnoren.common_net.net.config.IConfig

/**
 * Where the app's servers are. The base address is a setting: the system property "mspc.server.url"
 * (tests and the start command point it at the stand-in server), else a server on this machine at port 8080.
 */
object ServerConfig : IConfig {
    override val ENV: String
        get() = "local"

    override val SERVER_END_POINT: String
        get() = System.getProperty("mspc.server.url", "http://127.0.0.1:8080/")

    /** The gateway that the auction and common services sit behind. */
    val SERVER_GATEWAY: String
        get() = SERVER_END_POINT + "dealer-gateway/"

    override val SERVER_H5_DOMAIN: String
        get() = SERVER_END_POINT + "h5/"

    override val SERVER_H5_DOMAIN_2: String
        get() = SERVER_END_POINT + "h5-crm/"

    override val SERVER_H5_DOMAIN_NEW: String
        get() = SERVER_END_POINT + "h5-risk/"

    override val TC_VEHICLE_HOST: String
        get() = "vehicle/"
}
