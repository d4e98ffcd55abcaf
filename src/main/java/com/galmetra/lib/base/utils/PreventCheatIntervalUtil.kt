package com.galmetra.lib.base.utils

/**
 * Hands the course module's anti-cheat check to the modules that play courses; the app's start
 * registers it.
 */
object PreventCheatIntervalUtil {
    private var util: PreventCheatIntervalBase? = null

    @JvmStatic
    fun register(preventCheatInterval: PreventCheatIntervalBase) {
        util = preventCheatInterval
    }

    @JvmStatic
    fun getUtil(): PreventCheatIntervalBase =
        util ?: throw IllegalStateException("no anti-cheat util registered")
}
