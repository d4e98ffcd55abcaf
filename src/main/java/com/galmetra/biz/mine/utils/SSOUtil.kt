package com.galmetra.biz.mine.utils

import android.net.Uri
import com.blankj.utilcode.util.EncryptUtils
import com.galmetra.lib.base.utils.WebUrlUtils

object SSOUtil {
    /**
     * The SSO login page of a corp for a login name: the corp, the name, the time, and the MD5 of
     * them with the corp's secret as signature.
     */
    @JvmStatic
    fun getSSOUri(secret: String, corpCode: String, loginName: String): String {
        val timestamp = System.currentTimeMillis().toString()
        val sign = EncryptUtils.encryptMD5ToString(corpCode + loginName + timestamp + secret).lowercase()
        return Uri.parse(WebUrlUtils.getIndexPageURL("sso/login")).buildUpon()
            .appendQueryParameter("corpCode", corpCode)
            .appendQueryParameter("loginName", loginName)
            .appendQueryParameter("timestamp", timestamp)
            .appendQueryParameter("sign", sign)
            .build().toString()
    }
}
