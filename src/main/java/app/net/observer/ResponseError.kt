package app.net.observer

import com.melnoren.common_net.net.entity.BaseBean

/**
 * Returns the first non-empty of errorname and description, otherwise a fixed default text.
 */
fun <T> resolveErrorMessage(response: BaseBean<T>): String {
    response.errorname?.let { if (it.isNotEmpty()) return it }
    response.description?.let { if (it.isNotEmpty()) return it }
    return "返回数据错误"
}
