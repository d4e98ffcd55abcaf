package com.galmetra.lib.base.bean

/**
 * The corp's app settings that sign-in hands over.
 */
data class AppBaseInfoBean(
    var loginCheckType: Int = 0,
    var snapshotForbidMap: SnapshotForbidMapBean? = null,
    var courseSystemSetting: CourseSystemSettingBean? = null,
    var coinName: String = "",
    var creditName: String = ""
) {
    /** Per app code: true where screenshots are forbidden. */
    data class SnapshotForbidMapBean(
        var els_course_center: Boolean = false,
        var km_user: Boolean = false,
        var my_course: Boolean = false,
        var my_exam: Boolean = false
    )

    /** Course anti-cheat: checkType 0 none, 1 face, 2 swipe captcha; times in minutes. */
    data class CourseSystemSettingBean(
        var checkType: Int = 0,
        var preventCheatTime: Int = 0,
        var preventCheatTimeTo: Int = 0
    )
}
