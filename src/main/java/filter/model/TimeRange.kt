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
) : Serializable {
    /** The picked range, as dates in dateFormat; null while open. */
    var startTime: String? = null
    var endTime: String? = null
}
