package app.net.exception

/** A failure met on this side (no network, a reply that can't be read), with a local code. */
class LocalRequestException(val code: String, override val message: String) : RuntimeException(message)
