package com.galmetra.lib.jsbridge

/**
 * Handles a call that the page makes by name; data arrives as T (read from the page's JSON), and
 * the answer goes back to the page through [function].
 */
interface BridgeHandler<T, R> {
    fun handler(data: T?, function: CallBackFunction<R?>)
}
