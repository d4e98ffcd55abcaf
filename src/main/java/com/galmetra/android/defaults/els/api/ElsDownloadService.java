package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The course download screen's API (old app style: payload types, RxJava 1).
 */
public interface ElsDownloadService {
    @FormUrlEncoded
    @POST("els/listCourseChapterTree.do")
    Observable<List<ElsCourseChapterItem>> getChapterTree(@Field("courseId") String courseId, @Field("userId") String userId);
}
