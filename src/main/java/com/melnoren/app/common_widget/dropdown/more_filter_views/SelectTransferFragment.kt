/*
 * Acts as a headless helper fragment that lets a caller holding a FragmentManager open the brand
 * picker and receive the chosen BrandProvinceBean through a lambda. The companion pickBrand finds
 * or adds the single tagged instance and calls its pickBrand. That method stores the lambda and
 * passes the picker route, arguments and the fragment's launcher to NavigationHelper. A
 * BrandProvinceBean arriving in an EventBus event with the brand-model code invokes the stored
 * lambda, while the launcher's result only makes the fragment remove itself.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.router.NavigationHelper
import androidx.activity.result.contract.ActivityResultContracts
import com.melnoren.app.common_bean.BrandProvinceBean
import com.melnoren.app.common_bean.EventCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SelectTransferFragment : Fragment(), ActivityResultCallback<ActivityResult> {
    /**
     * Only the latest pickBrand caller's lambda is kept; an earlier one is replaced.
     */
    private var callback: ((BrandProvinceBean) -> Unit)? = null
    private val resultCallback =
        ActivityResultCallback<ActivityResult> { result ->
            onResult(result)
        }
    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; results go to onActivityResult.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are received only between onCreate and onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(result: ActivityResult?) {
        removeSelf()
    }

    private fun removeSelf() {
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    fun pickBrand(callback: ((BrandProvinceBean) -> Unit)?) {
        this.callback = callback
        NavigationHelper.navigateFragmentWithCallback(
            "/app/SelectUsedCarBrandActivity",
            bundleOf("selectContent" to null, "containAll" to false),
            this,
            launcher
        )
    }

    @Subscribe
    fun onEventMainThread(eventCenter: EventCenter<*>) {
        //车型选择回调
        when (eventCenter.getEventCode()) {
            "EVENT_FOR_SELECT_BRAND_MODEL" -> {
                // The event with this code must carry a BrandProvinceBean; otherwise the cast
                // throws.
                val common = eventCenter.data as BrandProvinceBean
                // The fragment removes itself once the picker returns, so later picks miss this callback.
                callback?.invoke(common)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private fun onResult(result: ActivityResult) {
            result.resultCode
        }

        fun getOrAddFragment(
            fragmentManager: FragmentManager,
        ): SelectTransferFragment {
            // With one fixed tag, every call on the same FragmentManager reuses one instance while
            // it is attached.
            val TAG = "dispatcher_transfer_fragment"
            var fragment = fragmentManager.findFragmentByTag(TAG) as SelectTransferFragment?
            if (fragment == null) {
                fragment = SelectTransferFragment()
                fragmentManager.beginTransaction().add(fragment, TAG).commit()
                // Runs the add at once so the fragment is created before pickBrand uses its
                // launcher.
                fragmentManager.executePendingTransactions()
            }
            return fragment
        }

        fun pickBrand(
            fragmentManager: FragmentManager, callback: (BrandProvinceBean) -> Unit
        ) {
            getOrAddFragment(fragmentManager).pickBrand(callback)
        }
    }
}
