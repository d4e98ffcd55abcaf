/*
 * Supplies the course player's data as Observables. Three calls go straight to the course service.
 * The record update first writes the position to the local database and, when asked, then posts
 * the record with the user id added. Every Observable passes through RxJavaUtil.applySchedulers
 * before it is returned, and nothing runs until the caller subscribes.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsAliService;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.CourseStudyRecordBean;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

/**
 * The course player's data: chapters, records and play auths from the server; positions kept in the
 * local database.
 */
public class ElsDetailAliModel extends BaseMVPModel {
    /**
     * Fetched once per model and shared by all four calls.
     */
    private final ElsAliService service = ServiceManager.getService(ElsAliService.class);
    public Observable<List<AliChapterInfo>> getCourseInfo(String sourceId, String courseId, String providerCorpCode) {
        return service.getCourseInfo(sourceId, courseId, providerCorpCode).compose(RxJavaUtil.applySchedulers());
    }

    public Observable<List<AliplayRecordInfo>> getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        // The user id is read at call time, so the records are for whoever is signed in then.
        return service.getStudyRecordList(courseId, sourceId, providerCorpCode, MainApplication.getCurrentUserId()).compose(RxJavaUtil.applySchedulers());
    }

    public Observable<AliplayAuthInfo> getVideoPlayAuth(String resourceRelId) {
        return service.getVideoPlayAuth(resourceRelId).compose(RxJavaUtil.applySchedulers());
    }

    /** Keeps the position on this device, then sends the record to the server when asked to. */
    public Observable<Boolean> updateCourseRecord(boolean needSync, JsonObject record) {
        // fromCallable delays the database write until subscription. The record must hold
        // resourceId, courseId and currentPosition; a missing key makes get return null, and the
        // callable then fails as onError.
        Observable<Boolean> saved = Observable.fromCallable(() -> {
            CourseStudyRecordBean local = new CourseStudyRecordBean(record.get("resourceId").getAsString(),
                    record.get("courseId").getAsString(), record.get("currentPosition").getAsInt());
            AppRemoteDatabase.Companion.getInstance().getCourseStudyRecordDao().insertOrReplace(local);
            return true;
        });
        if (needSync) {
            record.addProperty("userId", MainApplication.getCurrentUserId());
            // flatMap starts the upload only after the local write succeeds, and a failed write
            // skips it. userId is added to the caller's own JsonObject, and any server answer maps
            // to true.
            saved = saved.flatMap(ok -> service.updateCourseRecord(record).map(answer -> true));
        }
        return saved.compose(RxJavaUtil.applySchedulers());
    }
}
