/*
 * Lazily created singleton that stores a free-trial expiry time in the default shared preferences
 * and checks it against the clock. initFreemiumDate must run before isFreemium can return true,
 * since an absent key reads as expired. showUpgradePremiumPopup shows an upgrade confirmation
 * dialog and runs the caller's action only when the user confirms.
 */
package com.android.apps.components.iab

import android.content.Context
import android.content.SharedPreferences
import com.android.apps.R
import com.android.apps.extensions.onConfirmed
import com.android.apps.utils.confirm
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.put
import java.util.Calendar

class BillingComponent {
    private val prefs: SharedPreferences by lazy {
        Preferences.default
    }

    companion object {
        private var INSTANCE: BillingComponent? = null

        private const val PREFS_PREFIX =
            "com.android.apps.components.iab.BillingComponent"

        const val KEY_FREEMIUM_EXPIRE_DATE =
            "$PREFS_PREFIX.KEY_FREEMIUM_EXPIRE_DATE"

        val instance: BillingComponent
            get() {
                // The first check avoids locking once the instance exists; the second, inside the
                // lock, stops two racing threads from each creating one.
                return INSTANCE ?: synchronized(BillingComponent::class.java) {
                    INSTANCE ?: BillingComponent().also { INSTANCE = it }
                }
            }
    }

    fun initFreemiumDate(number: Int) {
        // The date is written once only, so later calls with another number never extend or
        // shorten the trial.
        if (!prefs.contains(KEY_FREEMIUM_EXPIRE_DATE)) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Adding calendar days rolls across month and year ends: number 7 at Jan 28 gives Feb
            // 4.
            calendar.add(Calendar.DATE, number)

            val milliseconds = calendar.timeInMillis
            prefs.put(KEY_FREEMIUM_EXPIRE_DATE, milliseconds)
        }
    }

    fun isFreemium(): Boolean {
        val expireDate = prefs.getLong(KEY_FREEMIUM_EXPIRE_DATE, -1)
        // The -1 default marks a trial that was never started, so it reports false.
        return expireDate > -1 && expireDate >= System.currentTimeMillis()
    }

    fun showUpgradePremiumPopup(context: Context, onConfirmed: () -> Unit) {
        val title = context.getString(R.string.text_upgrade_premium_full_featured)
        val description = context.getString(R.string.text_upgrade_premium_description)
        val dialog = confirm(context, title, description)
        dialog.onConfirmed { onConfirmed() }
        dialog.show()
    }
}
