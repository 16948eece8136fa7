/*
 * Helpers for UI and environment setup: a Material confirm dialog, a listener that fires an action
 * after rapid repeated preference clicks, a stream of SearchView text changes, locale lookups, a
 * DNS-based network check and applying a locale to a context. The functions share no state; only
 * the click listener keeps its own counter and timer.
 */
package com.android.apps.utils

import android.content.Context
import android.os.Build
import android.os.StrictMode
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.android.apps.R
import com.android.apps.extensions.disposeIfNot
import com.android.apps.extensions.updateResourcesLocale
import com.android.apps.extensions.updateResourcesLocaleLegacy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.TimeUnit

fun confirm(
    context: Context,
    title: String = "",
    message: String = "",
    showCancelButton: Boolean = true
): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context, R.style.AppAlertDialog)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.yes) { _, _ -> }
    if (showCancelButton) builder.setNegativeButton(android.R.string.no) { _, _ -> }
    // create() does not show the dialog, so the caller must call show().
    return builder.create()
}

/**
 * With time = 3 the action runs on the third click, as long as each click comes within one second
 * of the previous one. A time of zero or less never fires, because count is at least 1 when
 * compared.
 */
fun createClickNtimesToActionPrefs(time: Int, action: () -> Unit) =
    object : Preference.OnPreferenceClickListener {
        private var count = 0
        private var countDisposable: Disposable? = null
        override fun onPreferenceClick(preference: Preference): Boolean {
            count++
            if (count == time) {
                action()
                count = 0
            } else {
                // Reset the count when no further click arrives within a second
                countDisposable?.disposeIfNot()
                // Each click replaces the pending timer, so the one-second window restarts from
                // the latest click.
                countDisposable =
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .doOnComplete { count = 0 }
                        .subscribe()
            }
            return true
        }
    }

fun fromSearchView(
    searchView: SearchView,
    submitPublisher: PublishSubject<String>
): Observable<String> {
    // Only text changes reach the returned stream; submitted queries go to submitPublisher
    // instead.
    val searchPublisher = PublishSubject.create<String>()
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            submitPublisher.onNext(query)
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            searchPublisher.onNext(newText)
            return false
        }
    })
    return searchPublisher
}

/**
 * Matching ignores case, so "us" finds a locale with country "US". first throws if no available
 * locale matches.
 */
fun getLocaleByCountryCode(countryCode: String): Locale = Locale.getAvailableLocales()
    .first { it.country.equals(countryCode, true) }

fun getLocaleByLanguageCode(languageCode: String): Locale =
    Locale.getAvailableLocales().first { it.language.equals(languageCode, true) && it.country.length > 0 }

fun networkAvailable(): Boolean {
    return try {
        // Lifts StrictMode limits on the calling thread so the blocking DNS lookup is allowed, and
        // leaves them lifted afterwards.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        InetAddress.getByName("google.com").toString() != ""
    } catch (e: Exception) {
        false
    }
}

fun updateBaseLocaleContext(context: Context, locale: Locale): Context {
    Locale.setDefault(locale)
    // On older versions the given context is updated in place and returned.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        context.updateResourcesLocale(locale)
    } else {
        context.updateResourcesLocaleLegacy(locale)
        context
    }
}
