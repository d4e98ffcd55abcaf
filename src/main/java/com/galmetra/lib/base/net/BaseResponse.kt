package com.galmetra.lib.base.net

/**
 * The server's envelope: success flag, error code and message, and the payload.
 */
data class BaseResponse<T>(
    val success: Boolean = false,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val data: T? = null
)
