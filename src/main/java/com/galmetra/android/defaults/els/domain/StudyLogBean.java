/*
 * Holds the course-wide ids, fixed when the bean is built, and item details set later through
 * setters. StudyLogUtils turns the bean into each event's JSON body with Gson, so the field names
 * become the JSON keys.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * What a study log event tells of the course and the item being learned.
 */
public class StudyLogBean {
    private final String courseId;
    private final String sourceId;
    private final String providerCorpCode;
    private final String userId;
    private String courseItemId;
    private String courseItemName;
    private long videoDuration;
    /**
     * Boxed, so while unset it stays null and Gson leaves it out of the body instead of sending 0.
     */
    private Long minStudyTime;
    /** The event's detail, e.g. the new play speed. */
    private String mark;

    /**
     * The course presenter builds one each time chapters arrive; item fields start null or zero
     * until their setters run.
     */
    public StudyLogBean(String courseId, String sourceId, String providerCorpCode, String userId) {
        this.courseId = courseId;
        this.sourceId = sourceId;
        this.providerCorpCode = providerCorpCode;
        this.userId = userId;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }

    public void setCourseItemName(String courseItemName) {
        this.courseItemName = courseItemName;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setMinStudyTime(Long minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
