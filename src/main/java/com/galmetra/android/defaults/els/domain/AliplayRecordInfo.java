package com.galmetra.android.defaults.els.domain;

/**
 * The learner's record of one item: position and study time in seconds, finished (confirmFinish 1),
 * the item last learned (confirmLearning 1), and whether the course changed since (alert).
 */
public class AliplayRecordInfo {
    private String recordId;
    private String chapterId;
    private String resourceId;
    private long currentPosition;
    private long currentStudyTime;
    private Integer confirmFinish;
    private Integer confirmLearning;
    private boolean alert;

    public String getRecordId() {
        return recordId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getCurrentStudyTime() {
        return currentStudyTime;
    }

    public Integer getConfirmFinish() {
        return confirmFinish;
    }

    public Integer getConfirmLearning() {
        return confirmLearning;
    }

    public boolean isAlert() {
        return alert;
    }
}
