package com.galmetra.lib.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.web.TbcWebActivity

/** The request code of a course page opened from a course screen, which reloads its records on return. */
const val REQUEST_CODE_WEB_COURSE = 511

/**
 * Opens the app's web screen with a title and a URL; a course page reports back to the screen that
 * opened it.
 */
fun Context.intent2TbcWeb(title: String? = null, url: String? = null, webType: WebBizConstant.WebType? = null) {
    val intent = Intent(this, TbcWebActivity::class.java)
        .putExtra(TbcWebActivity.EXTRA_TITLE, title)
        .putExtra(TbcWebActivity.EXTRA_URL, url)
        .putExtra(TbcWebActivity.EXTRA_WEB_TYPE, webType)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (this is Activity && webType == WebBizConstant.WebType.WEB_COURSE) startActivityForResult(intent, REQUEST_CODE_WEB_COURSE)
    else startActivity(intent)
}
