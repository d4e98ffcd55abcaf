package com.galmetra.lib.base.utils

import com.blankj.utilcode.constant.PermissionConstants

object PermissionUtils {
    /** Asks for the storage permissions (when not granted yet); then runs onGranted or onDenied. */
    @JvmStatic
    fun requestStorage(onDenied: (() -> Unit)?, onGranted: () -> Unit) {
        com.blankj.utilcode.util.PermissionUtils.permission(PermissionConstants.STORAGE)
            .callback(object : com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
                override fun onGranted() = onGranted()

                override fun onDenied() {
                    onDenied?.invoke()
                }
            })
            .request()
    }
}
