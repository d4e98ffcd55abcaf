package com.galmetra.biz.mine.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * What the user published and replied to; its screen is not in this program, so it opens empty.
 */
class MineReleaseAndReplyActivity : AppCompatActivity()
