/*
 * Keeps the app's default SharedPreferences in a process-wide object and adds typed read and write
 * helpers for any SharedPreferences. Preferences.init must run before Preferences.default is read,
 * or the lateinit property throws. The get operator chooses a getter from the reified type, and
 * put chooses an editor call from the runtime type of the value.
 */
package com.android.apps.utils.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default preferences, set up once by the application. */
object Preferences {
    lateinit var default: SharedPreferences

    fun init(context: Context) {
        default = PreferenceManager.getDefaultSharedPreferences(context)
    }
}

fun Context.prefs(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/** Reads key as T (String?, Boolean, Int, Long, Float or Set<String>), default when absent. */
@Suppress("UNCHECKED_CAST")
inline operator fun <reified T> SharedPreferences.get(key: String, default: T): T = when (T::class) {
    // The branch follows T. For example, prefs["count", 0] makes T Int and reads getInt("count",
    // 0).
    String::class -> getString(key, default as String?)
    Boolean::class -> getBoolean(key, default as Boolean)
    Int::class -> getInt(key, default as Int)
    Long::class -> getLong(key, default as Long)
    Float::class -> getFloat(key, default as Float)
    // Set::class matches any set type, and the entries come back as a Set<String>.
    Set::class -> getStringSet(key, default as Set<String>?)
    else -> throw IllegalArgumentException("Unsupported preference type for $key")
} as T

/** Writes value (null removes key) and applies. */
fun SharedPreferences.put(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        // A null value removes the key, so a later get returns its default.
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    }
    // apply updates memory at once and writes to disk in the background, with no result to check.
    editor.apply()
}
