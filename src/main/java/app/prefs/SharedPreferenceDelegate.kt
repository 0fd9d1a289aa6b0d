/*
 * Property delegate that stores one Long, String, Int, Boolean or Float under name in a private
 * SharedPreferences file. Reads and writes pick the accessor from the runtime type, and any other
 * type throws.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class SharedPreferenceDelegate<T>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val spName: String
) {

    /**
     * The file opens on first access, so creating the delegate does no disk work, and the same
     * instance then serves every read and write.
     */
    private val prefs: SharedPreferences by lazy {
        getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
    }


    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(name, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }

    fun getName(): String = name

    fun getContext(): Context = context

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    private fun readValue(name: String, defaultValue: T): T {
        return with(prefs) {
            // The branch follows the default's runtime type, not the stored value's type. For
            // example, a default of 0L reads through getLong. A null default, or any other type,
            // throws.
            val res: Any = when (defaultValue) {
                is Long -> getLong(name, defaultValue)
                is String -> getString(name, defaultValue)!!
                is Int -> getInt(name, defaultValue)
                is Boolean -> getBoolean(name, defaultValue)
                is Float -> getFloat(name, defaultValue)
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            }
            res as T
        }
    }

    private fun writeValue(name: String, value: T) {
        // The branch follows the written value's runtime type. Each put returns the editor that
        // apply() then saves asynchronously, while the else branch throws before apply() runs.
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }

}
