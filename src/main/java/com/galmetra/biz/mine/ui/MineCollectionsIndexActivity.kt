package com.galmetra.biz.mine.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The user's collections; its screen is not in this program, so it opens empty.
 */
class MineCollectionsIndexActivity : AppCompatActivity()
