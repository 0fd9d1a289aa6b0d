package common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activities that registered themselves, so that leaving the app can finish them all; and the
 * runtime permission checks that guard the camera and the photo gallery.
 */
object AppManager {
    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    /** Drops the activity registered last. */
    fun unregister() {
        if (activities.isNotEmpty()) {
            activities.removeAt(activities.size - 1)
        }
    }

    fun finishAllActivity() {
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    /** Runs onGranted when the camera may be used, after asking the user if it may not yet. */
    fun checkCameraPermission(activity: FragmentActivity, onGranted: () -> Unit) =
        checkPermissions(activity, arrayOf(Manifest.permission.CAMERA), onGranted)

    /** Runs onGranted when the photo gallery may be read, after asking the user if it may not yet. */
    fun checkGalleryPermission(activity: FragmentActivity, onGranted: () -> Unit) =
        checkPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), onGranted)

    private fun checkPermissions(activity: FragmentActivity, permissions: Array<String>, onGranted: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        val request = PermissionRequestFragment()
        request.permissions = missing.toTypedArray()
        request.onGranted = onGranted
        activity.supportFragmentManager.beginTransaction().add(request, null).commitAllowingStateLoss()
    }

    /**
     * Asks for the permissions when it is added, runs onGranted if all of them are given, then
     * removes itself. Recreated by the system it has no callback and only removes itself.
     */
    class PermissionRequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onGranted: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (onGranted != null) {
                @Suppress("DEPRECATION")
                requestPermissions(permissions, 1)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onGranted?.invoke()
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
