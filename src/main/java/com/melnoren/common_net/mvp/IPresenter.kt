/*
 * Two lifecycle hooks every presenter implements: onStart and onDestroy.
 */
package com.melnoren.common_net.mvp

interface IPresenter {
    fun onStart()
    fun onDestroy()
}
