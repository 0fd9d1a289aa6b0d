package common

import android.app.Activity

/**
 * The activities that registered themselves, so that leaving the app can finish them all.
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
}
