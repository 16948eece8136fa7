/*
 * Value type for a country code; as a data class, two locations are equal when their codes are.
 */
package com.android.apps.repository.location

data class Location(val countryCode: String)
