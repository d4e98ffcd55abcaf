/*
 * Drives the course player's screen: each method asks ElsDetailAliModel for data and passes the
 * result or an error message to the view. Subscriptions are registered through mModel.add, except
 * the one in writeRecordWhileClose. Loading chapters also replaces StudyLogUtils.logBean, so later
 * study events carry this course. Both record methods build their JSON with the same helper and
 * only log failures.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.els.domain.StudyLogBean;
import com.galmetra.android.defaults.els.model.ElsDetailAliModel;
import com.galmetra.android.defaults.els.util.StudyLogUtils;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

/**
 * The course player's presenter.
 */
public class ElsDetailAliPresenter extends BaseMVPPresenter<ElsDetailAliView, ElsDetailAliModel> {

    public ElsDetailAliPresenter(ElsDetailAliView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailAliModel initModel() {
        return new ElsDetailAliModel();
    }

    /** The chapters; when they arrive the study log is set up for the course. */
    public void getCourseInfo(String sourceId, String courseId, String providerCorpCode) {
        mView.showProgress();
        // Progress is hidden on both paths, so each path must call hideProgress itself.
        mModel.add(mModel.getCourseInfo(sourceId, courseId, providerCorpCode).subscribe(chapters -> {
            mView.hideProgress();
            // Set before the view gets the chapters, so events sent while it shows them already
            // carry this course's ids.
            StudyLogUtils.logBean = new StudyLogBean(courseId, sourceId, providerCorpCode, MainApplication.getCurrentUserId());
            mView.showAliChapterList(chapters);
        }, e -> {
            mView.hideProgress();
            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            // Follows the message so the view can act on the failure beyond showing text.
            mView.getCourseInfoFailed();
        }));
    }

    public void getStudyRecordList(String courseId, String sourceId, String providerCorpCode) {
        // On error the view only gets a message, and showStudyRecordList is not called, so the
        // view keeps what it had.
        mModel.add(mModel.getStudyRecordList(courseId, sourceId, providerCorpCode).subscribe(
                records -> mView.showStudyRecordList(records),
                e -> mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e))));
    }

    public void getVideoPlayAuth(String resourceRelId) {
        mModel.add(mModel.getVideoPlayAuth(resourceRelId).subscribe(
                auth -> mView.showVideoPlayAuth(auth),
                e -> mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e))));
    }

    /**
     * Same request as getVideoPlayAuth, but the answer goes to refreshVideoPlayAuth, so the view
     * can tell a renewed auth from a first one.
     */
    public void refreshVideoPlayAuth(String resourceRelId) {
        mModel.add(mModel.getVideoPlayAuth(resourceRelId).subscribe(
                auth -> mView.refreshVideoPlayAuth(auth),
                e -> mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e))));
    }

    /**
     * Keeps the item's position on this device and, when needSync, sends the record: study seconds not
     * sent yet, the time to finish and the position (seconds).
     */
    public void updateCourseRecord(boolean needSync, String recordId, String sourceId, String courseId, String chapterId,
                                   String resourceId, long studyTime, int timeToFinish, long currentPosition,
                                   String providerCorpCode, String resourceType, long offlineStudyTime) {
        JsonObject record = record(recordId, sourceId, courseId, chapterId, resourceId, studyTime, timeToFinish,
                currentPosition, providerCorpCode, resourceType, offlineStudyTime);
        // Success needs no action, and a local or remote failure is only logged under the
        // ElsDetailAli tag, never shown.
        mModel.add(mModel.updateCourseRecord(needSync, record).subscribe(ok -> {
        }, e -> Logger.t("ElsDetailAli").d("record not updated: " + e.getMessage())));
    }

    /** The record as the course closes: sent even after the screen is gone. */
    public void writeRecordWhileClose(String recordId, String sourceId, String courseId, String chapterId, String resourceId,
                                      long studyTime, int timeToFinish, long currentPosition, String providerCorpCode,
                                      String resourceType, long offlineStudyTime) {
        JsonObject record = record(recordId, sourceId, courseId, chapterId, resourceId, studyTime, timeToFinish,
                currentPosition, providerCorpCode, resourceType, offlineStudyTime);
        // Always syncs, and the subscription is not added to the model, so nothing registered
        // there can cancel it.
        mModel.updateCourseRecord(true, record).subscribe(ok -> {
        }, e -> Logger.t("ElsDetailAli").d("record not written: " + e.getMessage()));
    }

    /**
     * The model reads resourceId, courseId and currentPosition back from these keys for the local
     * save, so renaming them breaks that save. For example, currentPosition 125 and studyTime 30
     * go in as the numbers 125 and 30.
     */
    private static JsonObject record(String recordId, String sourceId, String courseId, String chapterId, String resourceId,
                                     long studyTime, int timeToFinish, long currentPosition, String providerCorpCode,
                                     String resourceType, long offlineStudyTime) {
        JsonObject record = new JsonObject();
        record.addProperty("recordId", recordId);
        record.addProperty("sourceId", sourceId);
        record.addProperty("courseId", courseId);
        record.addProperty("chapterId", chapterId);
        record.addProperty("resourceId", resourceId);
        record.addProperty("studyTime", studyTime);
        record.addProperty("timeToFinish", timeToFinish);
        record.addProperty("currentPosition", currentPosition);
        record.addProperty("providerCorpCode", providerCorpCode);
        record.addProperty("resourceType", resourceType);
        record.addProperty("offlineStudyTime", offlineStudyTime);
        return record;
    }
}
