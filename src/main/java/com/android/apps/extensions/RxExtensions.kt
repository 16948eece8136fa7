/*
 * Disposes this subscription unless it is already disposed, so calling it again does nothing.
 */
package com.android.apps.extensions

import io.reactivex.disposables.Disposable

fun Disposable.disposeIfNot() {
    if (!isDisposed) dispose()
}
