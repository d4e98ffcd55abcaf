package com.galmetra.lib.base.net

/**
 * The server answered with success false: its error code and message.
 */
class ApiException(val errorCode: String?, message: String?) : RuntimeException(message)
