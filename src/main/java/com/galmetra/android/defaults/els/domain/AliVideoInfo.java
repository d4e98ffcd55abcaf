package com.galmetra.android.defaults.els.domain;

/**
 * An item of a chapter: a video, audio, document or link (resourceType), with its times in seconds.
 */
public class AliVideoInfo {
    private String resourceId;
    /** The id the play auth is asked for. */
    private String resourceRelId;
    private String resourceType;
    private String resourceName;
    private Long minStudyTime;
    private long playTime;
    /** A link item's URL. */
    private String content;
    /** The item's handout, when it has one, and its note id. */
    private String noteResource;
    private String noteId;

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceRelId() {
        return resourceRelId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public Long getMinStudyTime() {
        return minStudyTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getContent() {
        return content;
    }

    public String getNoteResource() {
        return noteResource;
    }

    public String getNoteId() {
        return noteId;
    }
}
