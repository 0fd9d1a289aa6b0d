package app.download

/**
 * @param header section header text
 * @param data data
 */
data class SectionEntity<T>(var header: String, var data: T? = null)
