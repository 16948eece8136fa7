/*
 * Top-level helpers for density unit conversion, view visibility, JSONArray traversal, dialog
 * buttons, assets, store and share intents, toasts and locale changes. Only the system Resources
 * are shared, read by the unit conversions. The dialog helpers return the same AlertDialog, so
 * calls can be chained before it is shown.
 */
package com.android.apps.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.apps.R
import com.android.apps.views.activities.main.MainActivity
import org.json.JSONArray
import java.util.Locale

/**
 * Returns null when the host activity is absent or is not a MainActivity.
 */
fun Fragment.findParentFragmentManager() : FragmentManager? = (activity as? MainActivity)?.supportFragmentManager

inline fun JSONArray.forEach(body : (Any) -> Unit) { for(i in 0 until length()) body(get(i)) }

/**
 * Divides by density, so on a density-2.0 screen 10.dp gives 5.0; it reads system metrics, not a
 * given Context.
 */
val Int.dp : Float get() = this / Resources.getSystem().displayMetrics.density

val Float.dp : Float get() = this / Resources.getSystem().displayMetrics.density

/**
 * Multiplies by density, so on a density-2.0 screen 10.px gives 20.0.
 */
val Int.px : Float get() = this * Resources.getSystem().displayMetrics.density

val Float.px : Float get() = this * Resources.getSystem().displayMetrics.density

/**
 * Any exception, such as an unknown resource id, yields null instead of propagating.
 */
fun getDrawable(res : Int, context: Context) : Drawable? = try { ContextCompat.getDrawable(context, res) } catch (e : Exception) { null }

/**
 * The args fill the resource's format placeholders; any failure gives an empty string.
 */
fun getString(res : Int, context: Context, vararg args : Any) : String = try { context.getString(res, *args) } catch (e : Exception) { "" }

/**
 * NEW_TASK lets this start from a non-activity Context.
 */
fun Context.goStore(packageId : String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageId}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

fun View.gone() { visibility = View.GONE }

fun View.invisible() { visibility = View.INVISIBLE }

fun View.visible() { visibility = View.VISIBLE }

fun Context.isPermissionGranted(permission : String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Reads each index in order into a List of transformed values.
 */
inline fun <R> JSONArray.map(transform : (Any) -> R) = (0 until length()).map { transform(get(it)) }

/**
 * Replaces any earlier positive button, and returns the dialog so onDenied can be chained.
 */
inline fun AlertDialog.onConfirmed(crossinline action : () -> Unit) : AlertDialog {

    setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.yes), DialogInterface.OnClickListener { _, _ -> action() })

    return this

}

inline fun AlertDialog.onDenied(crossinline action : () -> Unit) : AlertDialog {

    setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.no), DialogInterface.OnClickListener { _, _ -> action() })

    return this

}

/**
 * Sizes a single buffer from available(), reads once, and decodes with the platform default
 * charset; use closes the stream.
 */
fun Context.readAssets(name : String) = assets.open(name).use {
    with(it) {
        with(ByteArray(available())) {
            it.read(this)
            String(this)
        }
    }
}

// SearchView offers no public setter for its dropdown anchor, so the private field is set by reflection
fun SearchView.setDropdownAnchor(view : View) {
    javaClass.getDeclaredField("mDropDownAnchor")?.apply {
        isAccessible = true
    }?.set(this, view)
}

/**
 * Any exception while building or launching the share intent is printed, not thrown.
 */
fun Context.shareAppLink(packageId: String = "com.apps.music.ncs") {
    try {
        val url = "https://play.google.com/store/apps/details?id=${packageId}"
        with(Intent(Intent.ACTION_SEND)) {
            type = "text/plain"
            // NEW_DOCUMENT on Lollipop and later, the deprecated flag below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT) else @Suppress("DEPRECATION") addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, url)
            // The cast throws when the receiver is not a MainActivity, the catch swallows it, and
            // so the chooser opens only from MainActivity.
            this@shareAppLink as MainActivity
            startActivity(Intent.createChooser(this, "Share link!"))
        }
    } catch(e : Exception) { e.printStackTrace() }
}

/**
 * A non-blank message wins over messageId; a blank message with messageId -1 throws
 * IllegalArgumentException.
 */
fun Context.toast(message : String = "", messageId: Int = -1) {

    when {

        message.isBlank().not() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

        messageId != -1 -> Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()

        else -> throw IllegalArgumentException("You have not set any message.")

    }

}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun Context.updateResourcesLocale(locale : Locale) : Context {

    val res = resources

    // Mutates the shared configuration, then builds a new Context from it; callers must use the
    // returned Context.
    res.configuration.setLocale(locale)
    return createConfigurationContext(res.configuration)

}

fun Context.updateResourcesLocaleLegacy(locale : Locale) : Context {

    val res = resources
    // Updates the existing Resources in place and hands back the same Context.
    res.configuration.locale = locale
    @Suppress("DEPRECATION")
    res.updateConfiguration(res.configuration, res.displayMetrics)

    return this

}
