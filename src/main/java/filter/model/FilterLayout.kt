/*
 * Enumerates the seven layout kinds a filter can be shown with.
 */
package filter.model

enum class FilterLayout {
    FLEX_BOX,
    NORMAL_GRID,
    LINEAR,
    TIME,
    INPUT,
    DEFAULT_LABEL,

    /**
     * vehicle drop down
     */
    VEHICLE_FILTER_LABEL
}
