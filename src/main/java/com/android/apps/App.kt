/*
 * Runs once per process at start-up: sets up preferences and Realm, initializes billing and then
 * calls setup on its instance, loads the UI configuration and asks for a location by device IP.
 */
package com.android.apps

import android.app.Application
import com.android.apps.realm.RealmUtils
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.utils.networkAvailable
import com.android.apps.utils.prefs.Preferences

/**
 * The app's start: sets up what the screens and services expect to exist once per process.
 */
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Preferences.init(this)
        RealmUtils.initialize(this)
        BillingRepository.init(this)
        BillingRepository.getInstance().setup()
        UIConfigRepository.getInstance().load(this)
        // networkAvailable() is read only once, here; the lookup's result is ignored and an error
        // is only printed.
        LocationRepository.getInstance(this)
            .retrieveDeviceIpLocation(networkAvailable())
            .subscribe({}, { it.printStackTrace() })
    }
}
