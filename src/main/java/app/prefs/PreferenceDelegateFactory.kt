/*
 * Builds the two delegate kinds: Hawk ones keyed by key, and SharedPreferences ones stored under
 * name in the file spName.
 */
package app.prefs

import android.content.Context

object PreferenceDelegateFactory {

  inline fun <reified T> hawk(key: String, def: T?) = PreferenceDelegate<T>(key, def)

  fun <T> sharedPreference(name: String, def: T, context: Context, spName: String) =
      SharedPreferenceDelegate<T>(context, name, def, spName)

}
