/*
 * Holds fixed user-facing Chinese error messages, one for each status number in a constant's name,
 * plus ErrorMsgOther for any other case. As const vals, they are inlined wherever they are used.
 */
package com.melnoren.common_net.net.entity

object ResponseErrorCode {
    const val ErrorMsg404 = "请求数据不存在"
    const val ErrorMsg400 = "操作失败，请检查数据后重试"
    const val ErrorMsg422 = "创建失败"
    const val ErrorMsg500 = "服务器错误(500)，请联系总部运营"
    const val ErrorMsg503 = "服务器错误(503)，请联系总部运营"
    const val ErrorMsg504 = "tag_local_failed获取失败，请检查网络后再试"
    const val ErrorMsg403 = "您没有权限执行当前操作"
    const val ErrorMsg401 = "会话过期，请重新登录"
    const val ErrorMsgOther = "服务器错误，请联系总部运营"
}
