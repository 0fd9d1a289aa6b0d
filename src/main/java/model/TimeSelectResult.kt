package model

/** The date range picked in the time popup: start and end as yyyy-MM-dd. */
data class TimeSelectResult(val start: String, val end: String)
