/*
 * Exposes the user id and token as properties delegated to stores built by
 * PreferenceDelegateFactory. They are keyed KEY_USER_ID and KEY_USER_TOKEN in the "Asset" store,
 * and each defaults to an empty string.
 */
package app.support

import app.prefs.PreferenceDelegateFactory
import app.prefs.SharedPreferenceDelegate
import com.melnoren.common_net.CommonApplication

object UserPrefs {

    private val userIdStore = createPreference("KEY_USER_ID", "")

    var userId by userIdStore

    private val userTokenStore = createPreference("KEY_USER_TOKEN", "")

    var userToken by userTokenStore

    private fun <T> createPreference(key: String, default: T): SharedPreferenceDelegate<T> {
        return PreferenceDelegateFactory.sharedPreference(
            key, default,
            CommonApplication.getContext(),
            "Asset"
        )
    }

}
