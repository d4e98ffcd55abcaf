/*
 * Connects the face camera view to face comparison, face-info upload and course recognition
 * records, and reports each outcome through mRootView. In the course punch scene, a successful
 * comparison first uploads the local photo to OSS and then reports its url.
 * saveFaceRecognitionData reads the same weak-data course id to post a record.
 */
package com.galmetra.biz.face.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.face.BizFaceComponent
import com.galmetra.biz.face.mvp.contract.FaceCameraContract
import com.galmetra.biz.face.mvp.model.FaceCameraModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.OSSObjectKeyModule
import com.galmetra.lib.base.utils.getWeakData
import com.galmetra.lib.base.utils.ossUploadFile
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class FaceCameraPresenter : BasePresenter<FaceCameraContract.View>(), FaceCameraContract.Presenter {

    private val faceCameraModel = FaceCameraModel()
    /**
     * Built from tRetrofit on first access, so the service is only created if a record is actually
     * posted.
     */
    private val faceApiService: ApiService by lazy { tRetrofit.create(ApiService::class.java) }


    /**
     * 人脸对比
     */
    override fun faceCompare(faceSupplier: String, image_base64_1: String, image_base64_2: String) {
        // Loading is shown on subscribe and dismissed in doFinally, so it closes on both success
        // and error.
        val disposable = faceCameraModel.faceCompare(faceSupplier, image_base64_1, image_base64_2)
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({ bean ->
                if ("FaceRecognitionAppCoursePunch" == BizFaceComponent.faceCCData.fromScene) {
                    // The photo is read from this fixed local path; the comparison bean itself
                    // carries no file.
                    val imgPath = CommonConstant.TBC_DIR + "face-pic" + ".jpg"
                    val courseId = getWeakData("courseFaceCompare_courseId").toString()
                    val courseCode = getWeakData("courseFaceCompare_courseCode").toString()
                    // The course id and code form the OSS object key, and the view gets score, url
                    // and message only from the upload's success callback.
                    val path = OSSObjectKeyModule.courseFaceCompare(courseId, courseCode)
                    // 打卡场景：先上传人脸照片，再带上上传结果回调
                    ossUploadFile(imgPath, path, success = { _, url ->
                        mRootView?.faceCompareResult(bean.score, url, bean.message)
                    })
                } else {
                    // Outside the punch scene the result is reported at once, with no url.
                    mRootView?.faceCompareResult(bean.score, null, bean.message)
                }
            }, {
                // All-null arguments mark a failed request, but a successful response can also
                // carry a null score or message.
                mRootView?.faceCompareResult(null, null, null)
            })
        addSubscription(disposable)
    }

    /**
     * The work is handed to the biz_mine component's mine_face_info_upload action; its callback
     * runs on the main thread and passes the success flag and error message to the view.
     */
    override fun saveFaceDetect(faceSupplier: String, imgPath: String) {
        mRootView?.showLoading()
        CC.obtainBuilder("biz_mine")
            .setActionName("mine_face_info_upload")
            .addParam("faceSupplier", faceSupplier)
            .addParam("imgPath", imgPath)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                mRootView?.dismissLoading()
                mRootView?.saveFaceDetectResult(result.isSuccess, result.errorMessage)
            }
    }

    /**
     * Returns without sending anything when the url is null or empty, or when no course id is
     * stored.
     */
    fun saveFaceRecognitionData(picUrl: String?, checkStatus: String) {
        if (picUrl.isNullOrEmpty()) return

        // A missing entry becomes an empty string, which the next check rejects.
        val courseId = getWeakData("courseFaceCompare_courseId")?.toString().orEmpty()
        if (courseId.isEmpty()) return

        // Fire-and-forget: the outcome, a failure included, is never passed to the view.
        faceApiService.saveFaceRecognitionData(
            ApiService.FaceRecognitionData(
                picUrl = picUrl,
                courseId = courseId,
                checkStatus = checkStatus
            )
        ).subscribe({}, {})
    }

    interface ApiService {
        @POST("/ubr/faceRecognition/saveData")
        fun saveFaceRecognitionData(@Body body: FaceRecognitionData): Observable<Void>

        /**
         * terminal defaults to APP, and the call above leaves it out.
         */
        data class FaceRecognitionData(
            val picUrl: String,
            val courseId: String,
            val checkStatus: String,
            val terminal: String = "APP"
        )
    }

}
