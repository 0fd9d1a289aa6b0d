package router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's one router, ARouter: init once from the Application, then every screen navigates through it.
 */
object RouterHolder {

    @JvmStatic
    fun init(application: Application) = ARouter.init(application)

    @JvmStatic
    fun getRouter(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun router(): ARouter = ARouter.getInstance()
}
