/*
 * Course player API. The form-encoded calls load a course's chapters, its study records and an
 * item's play auth. The JSON-body calls save study progress. Each call is an Observable of the
 * payload type, and a failure reported by the server arrives as an ApiException.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The course player's API (old app style: payload types, RxJava 1).
 */
public interface ElsAliService {
    /**
     * Chapters of a course, each one carrying its items and the course's play rules.
     */
    @FormUrlEncoded
    @POST("els/listAliCourseChapter.do")
    Observable<List<AliChapterInfo>> getCourseInfo(@Field("sourceId") String sourceId, @Field("courseId") String courseId,
                                                   @Field("providerCorpCode") String providerCorpCode);

    @FormUrlEncoded
    @POST("els/listAliStudyRecord.do")
    Observable<List<AliplayRecordInfo>> getStudyRecordList(@Field("courseId") String courseId, @Field("sourceId") String sourceId,
                                                           @Field("providerCorpCode") String providerCorpCode, @Field("userId") String userId);

    /**
     * The argument is an item's resourceRelId, not its resourceId.
     */
    @FormUrlEncoded
    @POST("els/getVideoPlayAuth.do")
    Observable<AliplayAuthInfo> getVideoPlayAuth(@Field("resourceRelId") String resourceRelId);

    /**
     * The JsonObject is sent as the JSON request body, without form encoding.
     */
    @POST("els/updateAliStudyRecord.do")
    Observable<AliplayRecordInfo> updateCourseRecord(@Body JsonObject record);

    @POST("els/saveStudyLog.do")
    Observable<Boolean> saveStudyLog(@Body JsonObject log);
}
