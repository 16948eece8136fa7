/*
 * Base for the app's activities. It applies the saved language to the base context before
 * creation, sets the subclass's layout and handles back presses. onCreate calls setContentView
 * with getLayoutId() and then initialize(). initialize() runs initializeVariable() before
 * initializeViewComponent(), so view setup can use those variables. A subclass that sets
 * enablePressAgainToExit needs two back presses to leave when no fragment is on the back stack.
 */
package com.android.apps.views.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.android.apps.R
import com.android.apps.extensions.toast
import com.android.apps.utils.getLocaleByLanguageCode
import com.android.apps.utils.updateBaseLocaleContext
import com.android.apps.views.fragments.main.SettingFragment

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open val enablePressAgainToExit: Boolean = false

    /**
     * Time of the last unconfirmed back press on the elapsedRealtime clock. Zero means there has
     * been none.
     */
    private var lastBackPressedAt = 0L

    override fun attachBaseContext(newBase: Context) {
        // The language picked in SettingFragment, saved by its preference in the default prefs
        val language = PreferenceManager.getDefaultSharedPreferences(newBase)
            .getString(SettingFragment.KEY_LANGUAGE, null)
        // An absent or empty language keeps the device locale. Otherwise the first available
        // locale with that language and a country is used, and the lookup throws if there is none.
        super.attachBaseContext(
            if (language.isNullOrEmpty()) newBase
            else updateBaseLocaleContext(newBase, getLocaleByLanguageCode(language))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initialize()
    }

    open fun initialize() {
        initializeVariable()
        initializeViewComponent()
    }

    open fun initializeVariable() {}

    open fun initializeViewComponent() {}

    /**
     * These are the same default prefs that attachBaseContext reads the language from.
     */
    protected fun prefsInitializer(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

    override fun onBackPressed() {
        // With fragments on the back stack, back pops one of them as usual instead of asking for a
        // second press.
        if (!enablePressAgainToExit || supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        // Leaves only on a second press within 2 s of the first
        val now = SystemClock.elapsedRealtime()
        // For example, presses at 10,000 ms and 11,500 ms leave, while a second press at 12,500 ms
        // only restarts the window.
        if (lastBackPressedAt > 0 && now - lastBackPressedAt < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressedAt = now
            toast(messageId = R.string.text_press_again_to_exit)
        }
    }
}
