package filter.model

/**
 * Enum for available filter types.
 */
enum class FilterType {
    /**
     * Renaming a constant changes the string that name() returns and valueOf() accepts.
     */
    SingleSelect, // Single selection filter
    MultiSelect, // Multiple selection filter
    DATE_RANGE, // Date range filter
    NUMBER_RANGE // Number range filter
}
