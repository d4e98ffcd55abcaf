package com.galmetra.lib.jsbridge

/** Sends a handler's answer back to the page's callback. */
interface CallBackFunction<T> {
    fun onCallBack(data: T)
}
