package com.galmetra.lib.base.net

/**
 * The server answered with success false: its message.
 */
class ApiException(message: String?) : RuntimeException(message)
