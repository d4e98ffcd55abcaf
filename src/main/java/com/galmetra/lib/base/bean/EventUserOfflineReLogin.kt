package com.galmetra.lib.base.bean

/**
 * Posted on EventBus by the network core when the server answers that the session is offline
 * (error code [ERROR_CODE]): the user has to sign in again.
 */
class EventUserOfflineReLogin {
    companion object {
        const val ERROR_CODE = "USER_OFFLINE"
    }
}
