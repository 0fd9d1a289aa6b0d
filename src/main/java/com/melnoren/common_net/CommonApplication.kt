package com.melnoren.common_net

import android.app.Application

/**
 * Application 操作
 */

class CommonApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: CommonApplication
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
