package com.galmetra.lib.base.constant

object WebBizConstant {
    /** What the web screen is showing; ANTI_SCREENCAST forbids screenshots of it. */
    enum class WebType {
        WEB_COURSE,
        ANTI_SCREENCAST,
        PLAY_BACKSTAGE
    }
}
