package com.galmetra.biz.mine.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * What the user published and replied to (not in the code: the page opens empty).
 */
class MineReleaseAndReplyActivity : AppCompatActivity()
