package com.galmetra.biz.mine.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The user's collections (not in the code: the page opens empty).
 */
class MineCollectionsIndexActivity : AppCompatActivity()
