/*
 * Resolves the device's country code, caching it in memory and in SharedPreferences. The Flowable
 * emits the cached value when one exists. Otherwise, if the network is available, it fetches a
 * JSON location over HTTP and stores its lowercased country code through setLocation. If neither
 * applies, it falls back to the default locale's country. getLocation and the Flowable share the
 * cached field, so a successful fetch or updateLocation changes what later calls return.
 */
package com.android.apps.repository.location

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import io.reactivex.schedulers.Schedulers

import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.prefs
import com.android.apps.utils.prefs.put
import com.crashlytics.android.Crashlytics
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import io.reactivex.Flowable

import java.util.Locale

class LocationRepository(private val prefs: SharedPreferences) {

    /**
     * Read once at construction; null means nothing has been stored yet.
     */
    private var location: String? = prefs[KEY_LOCATION, null]

    fun getLocation(): String {
        // The fallback is not stored; for example, a default country of "US" returns "us".
        return location ?: Locale.getDefault().country.lowercase(Locale.getDefault())
    }

    /**
     * Becomes true once a fetch or updateLocation has written the key.
     */
    fun isDetectedIpLocation(): Boolean = prefs.contains(KEY_LOCATION)

    fun retrieveDeviceIpLocation(isNetworkAvailable: Boolean): Flowable<String> {
        return Flowable.fromCallable {
            if (location != null)
                // Once a value is cached, no request is made.
                return@fromCallable Location(location!!)

            if (isNetworkAvailable) {
                val (_, _, result) = Fuel.get(URL)
                    .timeout(DEFAULT_TIMEOUT)
                    .responseObject<Location>(Gson())

                when (result) {
                    is Result.Success -> {
                        val locationData = result.value
                        Log.w(TAG, "Retrieved:Location=${locationData.countryCode}")

                        // Only a success writes the cache; a failure is logged and falls through
                        // to the locale fallback.
                        setLocation(locationData.countryCode.lowercase(Locale.getDefault()))
                        return@fromCallable locationData
                    }
                    is Result.Failure -> {
                        val error = result.error
                        Log.w(TAG, "Failed Retrieved Location")
                        error.printStackTrace()
                        Crashlytics.logException(error)
                    }
                }
            }

            return@fromCallable Location(Locale.getDefault().country)
        }
            .subscribeOn(Schedulers.io())
            .map { it.countryCode }
            .onBackpressureLatest()
    }

    fun updateLocation(location: String) = setLocation(location)

    private fun setLocation(location: String?) {
        if (this.location != location)
            this.location = location
        // A null argument clears only the field and leaves the stored preference in place.
        if (location != null)
            prefs.put(KEY_LOCATION, location)
    }

    companion object {
        /**
         * Read on every access, so setting the system property at runtime changes the endpoint.
         */
        private val URL: String get() = System.getProperty("com.android.apps.location_url", "http://ip-api.com/json")
        private const val KEY_LOCATION = "location"
        /**
         * Milliseconds, so the request times out after seven seconds.
         */
        private const val DEFAULT_TIMEOUT = 7_000

        private const val TAG = "Location"

        @Volatile
        private var instance: LocationRepository? = null

        /**
         * The unlocked check skips synchronization once the instance exists, and the volatile
         * field makes that check see a fully published instance.
         */
        fun getInstance(context: Context): LocationRepository {
            if (instance == null) {
                synchronized(LocationRepository::class.java) {
                    if (instance == null)
                        instance = LocationRepository(context.prefs("location"))
                }
            }
            return instance!!
        }
    }
}
