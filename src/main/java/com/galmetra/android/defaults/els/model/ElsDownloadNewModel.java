/*
 * Loads the course's chapter tree from the download service for the current user. It also saves a
 * course with its downloadable items through one DAO call. Both return Observables passed through
 * RxJavaUtil.applySchedulers, and the save runs only when subscribed.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsDownloadService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.DownloadCourseBean;
import com.galmetra.lib.base.dao.DownloadScoBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The download screen's data: the course's chapters from the server; the course and its items kept in
 * the local database for offline use.
 */
public class ElsDownloadNewModel extends BaseMVPModel {
    public Observable<List<ElsCourseChapterItem>> getChapterTree(String courseId) {
        // The service is looked up on every call rather than kept in a field.
        return ServiceManager.getService(ElsDownloadService.class).getChapterTree(courseId, MainApplication.getCurrentUserId())
                .compose(RxJavaUtil.applySchedulers());
    }

    public Observable<Boolean> saveCourse(ElsCourseInfo course, List<ElsScoInfo> scoList) {
        return Observable.fromCallable(() -> {
            List<DownloadScoBean> items = new ArrayList<>();
            if (scoList != null) {
                // Each item is stored under the course's id, and a null list saves the course with
                // no items. The course itself must be non-null, since its getters run inside the
                // callable.
                for (ElsScoInfo sco : scoList) items.add(new DownloadScoBean(sco.getId(), course.getId(), sco.getTitle(), sco.getVideoUrl()));
            }
            AppRemoteDatabase.Companion.getInstance().getDownloadCourseDao().saveCourse(
                    new DownloadCourseBean(course.getId(), course.getCourseName(), course.getCoverPath(), course.getScoSize()), items);
            return true;
        }).compose(RxJavaUtil.applySchedulers());
    }
}
