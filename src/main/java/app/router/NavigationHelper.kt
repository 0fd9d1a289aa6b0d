/*
 * Wraps ARouter to open screens and fetch objects by route path. The simple navigations hand the
 * built postcard straight to ARouter. The result-based ones resolve the postcard's destination
 * class themselves and build a plain Intent, so they can use startActivityForResult or an
 * ActivityResultLauncher. Those Intent-built paths pass the bundle as one nested extra under
 * bundleExtraKey, so target screens must read it from there.
 */
package app.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import router.RouterHolder
import kotlin.jvm.JvmStatic

/**
 * 路由跳转（ARouter封装类）
 *
 */
object NavigationHelper {

    /**
     * Extra name under which the Intent-built navigations nest the whole bundle; targets read it
     * with getBundleExtra.
     */
    const val bundleExtraKey = "param_bundle"

    /**
     * arouter 初始化
     */
    fun init(application: Application) {
        // Call once at app start; every other method gets the router from RouterHolder.
        RouterHolder.init(application)
    }

    fun destroy() {
        RouterHolder.getRouter().destroy()
    }

    @JvmStatic
    fun navigate(navigationUrl: String) {
        RouterHolder.getRouter().build(navigationUrl).navigation()
    }

    @JvmStatic
    fun navigateWithBundle(navigationUrl: String, bundle: Bundle? = null) {
        RouterHolder.getRouter().build(navigationUrl).with(bundle).navigation()
    }

    @JvmStatic
    fun navigateWithFlags(context: Context, navigationUrl: String, flags: Int) {
        RouterHolder.getRouter().build(navigationUrl).withFlags(flags).navigation(context)
    }

    /**
     * Returns whatever ARouter's navigation yields for the path, such as a service or fragment
     * instance; any exception is printed and gives null. The cast is unchecked because T is
     * erased, so a wrong T fails only where the caller uses the result.
     */
    fun <T> navigateForObject(navigationUrl: String): T? {
        var obj: Any? = null
        try {
            obj = RouterHolder.getRouter().build(navigationUrl).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        @Suppress("UNCHECKED_CAST")
        return obj as T?
    }

    /**
     * 路由请求（for Activity）
     */
    fun navigateForResult(
        navigationUrl: String,
        bundle: Bundle? = bundleOf(),
        activity: Activity,
        requestCode: Int
    ) {
        // Here ARouter copies the bundle entries straight into the Intent extras rather than
        // nesting them under bundleExtraKey.
        RouterHolder.getRouter().build(navigationUrl)
            .with(bundle)
            .navigation(activity, requestCode)
    }

    /**
     * 路由请求（for Activity）（ResultApi 方式）
     */
    fun navigateWithCallback(
        navigationUrl: String,
        bundle: Bundle? = bundleOf(),
        activity: Activity,
        callback: ActivityResultLauncher<Intent>
    ) {
        val postcard = RouterHolder.getRouter().build(navigationUrl).with(bundle)
        // Fills in the postcard's destination class from the route table so a plain Intent can be
        // built and handed to the launcher.
        LogisticsCenter.completion(postcard)
        val intent = Intent(activity, postcard.destination)
        intent.putExtra(bundleExtraKey, bundle)
        callback.launch(intent)
    }

    /**
     * 路由请求（for Fragment）
     */
    fun navigateFragmentForResult(
        navigationUrl: String,
        bundle: Bundle? = bundleOf(),
        fragment: Fragment,
        requestCode: Int
    ) {
        val postcard = RouterHolder.getRouter().build(navigationUrl).with(bundle)
        LogisticsCenter.completion(postcard)
        val intent = Intent(fragment.requireContext(), postcard.destination)
        intent.putExtra(bundleExtraKey, bundle)
        // The result comes back to the fragment's onActivityResult with this requestCode.
        fragment.startActivityForResult(
            intent,
            requestCode,
        )
    }

    /**
     * 路由请求（for Fragment）（ResultApi 方式）
     */
    fun navigateFragmentWithCallback(
        navigationUrl: String,
        bundle: Bundle? = bundleOf(),
        fragment: Fragment,
        callback: ActivityResultLauncher<Intent>
    ) {
        val postcard = RouterHolder.getRouter().build(navigationUrl).with(bundle)
        LogisticsCenter.completion(postcard)
        val intent = Intent(fragment.requireContext(), postcard.destination)
        intent.putExtra(bundleExtraKey, bundle)
        callback.launch(intent)
    }


}
