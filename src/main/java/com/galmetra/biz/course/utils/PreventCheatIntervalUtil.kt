/*
 * Runs timed check-ins during a course, at a random moment within a range of minutes from the
 * course settings. At that moment it asks the caller whether a check is due and, if so, shows a
 * face-verification popup or a swipe-captcha popup. The singleton keeps one countdown, the context
 * and both popups across calls, and pause, resume and destroy act on whatever the last start left.
 * For face checks, a popup appears at once and the countdown starts only after that verification
 * succeeds. Other check types start the countdown straight away.
 */
package com.galmetra.biz.course.utils

import android.content.Context
import com.orhanobut.logger.Logger
import com.galmetra.biz.course.ui.popup.CourseFacePopup
import com.galmetra.biz.course.ui.popup.CourseSwipeCaptchaPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.utils.FaceVerificationUtils
import com.galmetra.lib.base.utils.PreventCheatIntervalBase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * State lives in the singleton, so two screens starting countdowns replace each other's countdown
 * and callbacks.
 */
object PreventCheatIntervalUtil : PreventCheatIntervalBase {

    /**
     * Null until a start gets past the settings and range checks, and null again after destroy.
     */
    private var preventCheatInterval: PreventCheatInterval? = null

    private var swipeCaptchaPopup: CourseSwipeCaptchaPopup ?= null
    private var courseFacePopup: CourseFacePopup ?= null

    /**
     * Context the cached popups were built with; compared on each start to decide whether they
     * must be rebuilt.
     */
    private var mContext: Context ?= null

    /**
     * 开启签到倒计时
     * @param [context] 上下文环境
     * @param [onRespondMethod] 防作弊签到响应方法
     */
    override fun startPreventCheatCountdown(context: Context, onRespondMethod: (() -> Boolean?)?, onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?) {
        Logger.t("PreventCheatIntervalUtil").d("startPreventCheatCountdown\ncontext = $context")
        // Each start stops and drops the cached interval, so the new one answers this call's
        // callbacks. A new context also drops the popups, so they are rebuilt with it.
        preventCheatInterval?.disposable?.dispose()
        preventCheatInterval = null
        if (context != mContext) {
            swipeCaptchaPopup = null
            courseFacePopup = null
            mContext = context
        }

        val courseSystemSetting = GlobalData.getInstance().appBaseInfo.courseSystemSetting
        if (courseSystemSetting == null || courseSystemSetting.checkType == 0)
            return // 老师没有选择验证方式则不进行签到

        // Caller's answer when the first face popup asks; once it is true, later calls skip the
        // question.
        var openPopupResponse: Boolean ?= null

        fun startInterval() {
            // Settings are in minutes. For example, 5 and 10 give a range of 300 to 600 seconds.
            val minSecond = courseSystemSetting.preventCheatTime * 60L
            val maxSecond = courseSystemSetting.preventCheatTimeTo * 60L

            // 为0和-60的时无需防作弊
            if (minSecond <= 0 || maxSecond < minSecond)
                // A maximum below the minimum also leaves no countdown running.
                return

            // An interval built earlier in this call is reused. reStart draws a new check time,
            // resets the count and clears the pause.
            if (preventCheatInterval == null) {
                // Runs when the count reaches the drawn second, and the countdown pauses itself
                // right after. A null or non-true answer shows nothing, but counting still stays
                // paused until resume() or a new start.
                preventCheatInterval = PreventCheatInterval(minSecond, maxSecond) {
                    if (onRespondMethod != null && onRespondMethod() == true) {
                        when (courseSystemSetting.checkType) {
                            1 -> {
                                if (courseFacePopup == null) {
                                    // Built lazily with the context passed to this call, then
                                    // reused until the context changes or destroy runs.
                                    courseFacePopup = CourseFacePopup(context)
                                }
                                courseFacePopup?.showPopupWindow({
                                    // Success and failure only go to the callbacks here; the
                                    // countdown is not restarted, so it stays paused until
                                    // resumed.
                                    FaceVerificationUtils.callFace(context, FaceRecognitionType.FaceRecognitionAppCoursePunch) { success, _ ->
                                        if (success) onSuccess?.invoke()
                                        else onFailed?.invoke()
                                    }
                                }, {
                                    onFailed?.invoke()
                                })
                            }
                            2 -> {
                                if (swipeCaptchaPopup == null) {
                                    swipeCaptchaPopup = CourseSwipeCaptchaPopup(context)
                                }
                                swipeCaptchaPopup?.showPopupWindow(onSuccess, onFailed)
                            }
                            else -> {
                                // Any other check type counts as passed without showing anything.
                                onSuccess?.invoke()
                            }
                        }
                    }
                }
            } else {
                preventCheatInterval?.reStart()
            }
        }

        // 人脸表单
        if (courseSystemSetting.checkType == 1) {
            // With face checks, nothing counts down until this first verification succeeds.
            if (courseFacePopup == null) {
                courseFacePopup = CourseFacePopup(context)
            }
            courseFacePopup?.showPopupWindow({
                FaceVerificationUtils.callFace(context, FaceRecognitionType.FaceRecognitionAppCoursePunch) { success, _ ->
                    if (success) {
                        onSuccess?.invoke()
                        // The countdown starts only after a successful first verification; a
                        // failure or dismissal leaves no countdown.
                        startInterval()
                    } else onFailed?.invoke()
                }
            }, {
                onFailed?.invoke()
            }, {
                // Third callback of the popup: asks the caller and keeps the answer.
                if (openPopupResponse != true) {
                    openPopupResponse = onRespondMethod?.invoke()
                }
            })
        } else {
            startInterval()
        }
    }

    /**
     * Clearing mContext means the next start always rebuilds the popups, even with the same
     * context.
     */
    override fun destroy() {
        preventCheatInterval?.disposable?.dispose()
        preventCheatInterval?.disposable = null
        preventCheatInterval = null
        swipeCaptchaPopup = null
        courseFacePopup = null
        mContext = null
    }

    /**
     * Ticks still arrive but are not counted, so the drawn moment is delayed by the paused time.
     */
    override fun pause() {
        preventCheatInterval?.isPause = true
    }

    override fun resume() {
        preventCheatInterval?.isPause = false
    }

    /**
     * 防作弊签到倒计时
     */
    private class PreventCheatInterval(
        private val minSecond: Long,
        private val maxSecond: Long,
        private val onRespondMethod: (() -> Unit)? = null
    ) {


        /**
         * 当前倒计时数
         */
        private var currentIntervalCount :Long = 0
        /**
         * 上次签到间隔数
         */
        private var respondIntervalCount :Long = randomLong(minSecond, maxSecond)
        /**
         * disposable
         */
        var disposable : Disposable ?= null
        /**
         * 当前计时状态是否暂停
         */
        var isPause = false

        /**
         * 初始化方法，载入时即开始倒计时
         */
        init {
            // Constructing the object starts ticking at once; startInterval relies on this.
            reStart()
        }

        fun reStart()  {
            // Disposing first keeps two subscriptions from counting the same fields.
            if (disposable != null) disposable?.dispose()
            respondIntervalCount = randomLong(minSecond, maxSecond)
            currentIntervalCount = 0
            isPause = false
            disposable = null
            // Ticks come from the computation scheduler but are handled on the main thread, so
            // counters and popups are only touched there.
            disposable = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!isPause) {
                            currentIntervalCount++
                            if (currentIntervalCount == respondIntervalCount) {
                                onRespondMethod?.invoke()
                                isPause = true
                            }
                            // After a resume, counting continues to maxSecond, then draws again.
                            // In the example, at 600 a new draw such as 350 starts and the count
                            // resets to 0. If the minimum equals the maximum, both branches hit on
                            // the same tick.
                            if (currentIntervalCount == maxSecond) {
                                respondIntervalCount = randomLong(minSecond, maxSecond)
                                currentIntervalCount = 0
                            }
                            Logger.t("PreventCheatInterval").d("""
                            --- interval ---
                            respondIntervalCount = $respondIntervalCount
                            currentIntervalCount = $currentIntervalCount""".trimIndent())
                        }
                    }
        }

        private fun randomLong(fromSeconds: Long, untilSeconds: Long) : Long {
            // Equal bounds return directly, because nextLong rejects an empty range.
            if (fromSeconds == untilSeconds) return fromSeconds
            // The upper bound is exclusive, so 300 and 600 yield 300 to 599 and the check always
            // comes before the reset tick.
            return Random.nextLong(fromSeconds, untilSeconds)
        }
    }
}
