package app.net.exception

/** A reply that the server marked as failed: its code (as text) and its message. */
class ApiException(val code: String, override val message: String) : RuntimeException(message)
