/*
 * Settings screen built from the preferences XML. Choosing a language recreates the activity, so
 * BaseActivity reads KEY_LANGUAGE again as the context is attached. The share, rate and premium
 * rows run their actions on click. Every key is this class's full name plus a suffix.
 */
package com.android.apps.views.fragments.main

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.android.apps.R
import com.android.apps.extensions.goStore
import com.android.apps.extensions.shareAppLink
import com.android.apps.repository.iab.BillingRepository

class SettingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // The preference saves the value before the posted recreate runs; BaseActivity applies it
        findPreference<ListPreference>(KEY_LANGUAGE)?.setOnPreferenceChangeListener { _, _ ->
            requireActivity().recreate()
            // Returning true lets the preference save the new value.
            true
        }
        onClick(KEY_SHARE) { requireActivity().shareAppLink() }
        // Opens the store page for this fixed package name.
        onClick(KEY_RATE) { requireActivity().goStore("com.apps.music.ncs") }
        onClick(KEY_PREMIUM) {
            val activity = requireActivity()
            val billingRepository = BillingRepository.getInstance()
            // The purchase starts only from the popup's callback, never on the click itself.
            billingRepository.showUpgradePremiumPopup(activity) {
                billingRepository.launchPurchase(activity, BillingRepository.IAB_SKU)
            }
        }
    }

    /**
     * A key missing from the XML is skipped. Returning true marks the click as handled.
     */
    private fun onClick(key: String, action: () -> Unit) {
        findPreference<Preference>(key)?.setOnPreferenceClickListener { action(); true }
    }

    companion object {
        private const val PREFIX = "com.android.apps.views.fragments.main.SettingFragment"
        /**
         * Public, because BaseActivity reads the stored language with it.
         */
        const val KEY_LANGUAGE = "$PREFIX.LANGUAGE"
        private const val KEY_SHARE = "$PREFIX.SHARE"
        private const val KEY_RATE = "$PREFIX.RATE"
        private const val KEY_PREMIUM = "$PREFIX.PREMIUM"
    }
}
