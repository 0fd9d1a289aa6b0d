package filter.dropdown

/**
 * Layout of the option grids in the "more" popup. A height of 0 dp shows the group list beside
 * the options; another height shows only the options, below a space of that height.
 */
data class GridConfig @JvmOverloads constructor(
    /** 一排显示的条目数 */
    var spanCount: Int = 3,
    /** 条目距离上下的距离 */
    var paddingVertical: Float = 6F,
    /** 条目距离左右的距离 */
    var paddingHorizontal: Float = 20f,
    /** 条目距离右边的距离 */
    var marginRight: Float = 10f,
    /** 条目距离下面的距离 */
    var marginBottom: Float = 10f,
    private val heightDp: Float = 0F
) {
    fun getHeightDp(): Float = heightDp
}
