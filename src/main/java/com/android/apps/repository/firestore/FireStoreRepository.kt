package com.android.apps.repository.firestore

/** Holds the app's Firestore access; nothing is read or written through it yet. */
class FireStoreRepository private constructor() {
    companion object {
        private val INSTANCE = FireStoreRepository()

        fun getInstance() = INSTANCE
    }
}
