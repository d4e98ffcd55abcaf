package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.List;

/**
 * A chapter of a course (with its items as children) or one item (with its sco info and the learner's
 * finish status, "COMPLETED" when finished).
 */
public class ElsCourseChapterItem {
    private String resourceTitle;
    private List<ElsCourseChapterItem> children;
    private ElsScoInfo scoInfo;
    private String finishStatus;

    public String getResourceTitle() {
        return resourceTitle;
    }

    public List<ElsCourseChapterItem> getChildren() {
        return children;
    }

    public ElsScoInfo getScoInfo() {
        return scoInfo;
    }

    public String getFinishStatus() {
        return finishStatus;
    }
}
