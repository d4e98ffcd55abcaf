package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * A chapter of a course played in the Aliyun player, with its items and the play rules of the course.
 */
public class AliChapterInfo {
    private String chapterId;
    private String chapterName;
    /** Share of an item's duration that counts it studied (null: 0.9). */
    private Double finishPercent;
    /** 1: the progress bar may be dragged forward. */
    private Integer allowDrag;
    /** 1: speeds above normal are offered. */
    private Integer allowHighSpeed;
    /** True where the corp's videos offer a choice of quality. */
    private Boolean customAliVideoCorp;
    /** 1: an item is studied once its minimum study time is reached. */
    private int allowMinStudyTime;
    private List<AliVideoInfo> resourceDTOS;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Double getFinishPercent() {
        return finishPercent;
    }

    public Integer getAllowDrag() {
        return allowDrag;
    }

    public Integer getAllowHighSpeed() {
        return allowHighSpeed;
    }

    public Boolean getCustomAliVideoCorp() {
        return customAliVideoCorp;
    }

    public int getAllowMinStudyTime() {
        return allowMinStudyTime;
    }

    public List<AliVideoInfo> getResourceDTOS() {
        return resourceDTOS;
    }
}
