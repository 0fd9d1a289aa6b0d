package filter.model

import app.image.DateUtils2
import java.io.Serializable

/**
 * date filter time range
 */
class TimeRange(
    val unit: String = "",
    val dateFormat: String = "yyyy-MM-dd",
    val minTimeLimit: Long = 0,
    val maxTimeLimit: Long = DateUtils2.nowMillis()
) : Serializable
