/*
 * Stores the running Application in onCreate so getContext can return it from anywhere afterwards;
 * reading it earlier throws.
 */
package com.melnoren.common_net

import android.app.Application
import android.content.Context

/**
 * Application 操作
 */

open class CommonApplication : Application() {

    companion object {
        lateinit var application: CommonApplication

        @JvmStatic
        fun getContext(): Context = application
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
