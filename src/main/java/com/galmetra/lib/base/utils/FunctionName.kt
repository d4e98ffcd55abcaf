package com.galmetra.lib.base.utils

/**
 * Codes of the functions a corp can release (GlobalData.releasedFunctions holds the released ones).
 */
object FunctionName {
    const val TBC_COIN = "TBC_COIN"
    const val ONLINE_SERVICE = "ONLINE_SERVICE"
    const val WELFARE = "WELFARE"
    const val COMMUNICATION = "COMMUNICATION"
    const val LEARNING_FILE = "LEARNING_FILE"
    const val ENABLE_NEW_QA = "ENABLE_NEW_QA"
    const val COMMUNITY = "COMMUNITY"
    const val ENABLE_CREATE_LIVE = "ENABLE_CREATE_LIVE"
}
