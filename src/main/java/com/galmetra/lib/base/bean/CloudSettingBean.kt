package com.galmetra.lib.base.bean

/**
 * The corp's cloud switches that sign-in hands over.
 */
data class CloudSettingBean(
    var sign: Boolean = false,
    var autoSign: Boolean = false,
    var enableCreditLevel: Boolean? = null,
    var allowCloseScreenPlay: Boolean = false
)
