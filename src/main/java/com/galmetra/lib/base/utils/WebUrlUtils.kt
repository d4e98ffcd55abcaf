package com.galmetra.lib.base.utils

import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.RetrofitManager

/**
 * URLs of the app's web pages, under the web base setting (string resource app_web_url).
 */
object WebUrlUtils {
    /** An index page's path under the web base. */
    @JvmStatic
    fun getIndexPageURL(path: String): String = Uri.parse(Utils.getApp().getString(R.string.app_web_url)).buildUpon().appendEncodedPath(path.trimStart('/')).build().toString()

    /** Adds the common parameters: the session, the user's corpCode and the language. */
    @JvmStatic
    fun appendURLParam(url: String): String {
        val user = GlobalData.getInstance().userInfo
        return Uri.parse(url).buildUpon()
            .appendQueryParameter(RetrofitManager.SESSION_PARAM, user?.sessionId ?: "")
            .appendQueryParameter("corpCode", user?.corpCode ?: "")
            .appendQueryParameter("language", TbcSPUtils.getSP().getString("language", LanguageUtils.getSystemLanguage()))
            .build().toString()
    }

    /** A document item's page. */
    @JvmStatic
    fun getElsDetailAliUrl(courseId: String?, corpCode: String?, sourceId: String?, chapterId: String?, resourceId: String?): String =
        appendURLParam(courseItemUrl("els/courseDocument", courseId, corpCode, sourceId, chapterId, resourceId))

    /** A link item's page; the link comes URL-encoded and is passed on as it is. */
    @JvmStatic
    fun getElsUrlCourseUrl(courseId: String?, corpCode: String?, sourceId: String?, chapterId: String?, resourceId: String?, encodedContent: String?): String =
        appendURLParam(courseItemUrl("els/courseUrl", courseId, corpCode, sourceId, chapterId, resourceId) + "&content=" + (encodedContent ?: ""))

    /** The handout page of a note. */
    @JvmStatic
    fun getElsDetailHandoutUrl(noteId: String?): String =
        appendURLParam(Uri.parse(getIndexPageURL("els/courseHandout")).buildUpon().appendQueryParameter("noteId", noteId ?: "").build().toString())

    private fun courseItemUrl(path: String, courseId: String?, corpCode: String?, sourceId: String?, chapterId: String?, resourceId: String?): String =
        Uri.parse(getIndexPageURL(path)).buildUpon()
            .appendQueryParameter("courseId", courseId ?: "")
            .appendQueryParameter("providerCorpCode", corpCode ?: "")
            .appendQueryParameter("sourceId", sourceId ?: "")
            .appendQueryParameter("chapterId", chapterId ?: "")
            .appendQueryParameter("resourceId", resourceId ?: "")
            .build().toString()
    /** The user's certification management page. */
    @JvmStatic
    fun getCertificationURL(): String = appendURLParam(getIndexPageURL("certification"))

    /** The user's learning file (record of study) page. */
    @JvmStatic
    fun getLearningFileURL(): String = appendURLParam(getIndexPageURL("learningFile"))

    /** The welfare mall. */
    @JvmStatic
    fun getWelfareURL(): String = appendURLParam(getIndexPageURL("welfare"))
}
