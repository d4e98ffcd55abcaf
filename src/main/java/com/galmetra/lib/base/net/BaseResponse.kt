package com.galmetra.lib.base.net

/**
 * The server's envelope: success flag, error message and the payload.
 */
data class BaseResponse<T>(
    val success: Boolean = false,
    val errorMsg: String? = null,
    val data: T? = null
)
