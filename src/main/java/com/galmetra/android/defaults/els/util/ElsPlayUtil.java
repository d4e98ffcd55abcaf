package com.galmetra.android.defaults.els.util;

import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.List;
import java.util.Locale;

/**
 * Look-ups between a course's chapters and the learner's records, and play times as text.
 */
public final class ElsPlayUtil {
    private ElsPlayUtil() {
    }

    /** The record of the item last learned (confirmLearning 1), else the first record. */
    public static AliplayRecordInfo getRecordInfoByConfirmLearning(List<AliplayRecordInfo> records) {
        if (records == null || records.isEmpty()) return null;
        for (AliplayRecordInfo record : records) {
            if (record.getConfirmLearning() != null && record.getConfirmLearning() == 1) return record;
        }
        return records.get(0);
    }

    /** The position of the record's chapter, 0 when none matches. */
    public static int getGroupPositionByChapterId(AliplayRecordInfo record, List<AliChapterInfo> chapters) {
        if (record == null || chapters == null) return 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (record.getChapterId() != null && record.getChapterId().equals(chapters.get(i).getChapterId())) return i;
        }
        return 0;
    }

    /** The position of the record's item in a chapter, 0 when none matches. */
    public static int getChildPositionByVideoId(AliplayRecordInfo record, List<AliVideoInfo> items) {
        if (record == null || items == null) return 0;
        for (int i = 0; i < items.size(); i++) {
            if (record.getResourceId() != null && record.getResourceId().equals(items.get(i).getResourceId())) return i;
        }
        return 0;
    }

    /** The record of an item, or null. */
    public static AliplayRecordInfo getRecordInfoByVideoId(String resourceId, List<AliplayRecordInfo> records) {
        if (resourceId == null || records == null) return null;
        for (AliplayRecordInfo record : records) {
            if (resourceId.equals(record.getResourceId())) return record;
        }
        return null;
    }

    /** An item of the given chapter, or of any chapter when that chapter lacks it; null when none. */
    public static AliVideoInfo getAliVideoInfoByVideoId(String resourceId, String chapterId, List<AliChapterInfo> chapters) {
        if (resourceId == null || chapters == null) return null;
        AliVideoInfo elsewhere = null;
        for (AliChapterInfo chapter : chapters) {
            if (chapter.getResourceDTOS() == null) continue;
            for (AliVideoInfo item : chapter.getResourceDTOS()) {
                if (!resourceId.equals(item.getResourceId())) continue;
                if (chapterId != null && chapterId.equals(chapter.getChapterId())) return item;
                if (elsewhere == null) elsewhere = item;
            }
        }
        return elsewhere;
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    public static String stringForTimeNew(long seconds) {
        long hours = seconds / 3600, minutes = seconds / 60 % 60, secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Seconds in Chinese units, leading zero units left out: 3723 "1小时2分3秒", 90 "1分30秒", 0 "0秒". */
    public static String stringForTimeChinese(long seconds) {
        long hours = seconds / 3600, minutes = seconds / 60 % 60, secs = seconds % 60;
        StringBuilder out = new StringBuilder();
        if (hours > 0) out.append(hours).append("小时");
        if (hours > 0 || minutes > 0) out.append(minutes).append("分");
        return out.append(secs).append("秒").toString();
    }

    /**
     * An item's type icon: video for an item with a video, else SCORM for a SCORM course, else
     * document; a selected item's icon shows the theme colour.
     */
    public static void setIconByCourseType(String courseStandard, ImageView imageView, boolean selected, boolean isVideo) {
        imageView.setImageResource(isVideo ? R.drawable.els_type_video
                : "SCORM".equalsIgnoreCase(courseStandard) ? R.drawable.els_type_scorm : R.drawable.els_type_document);
        imageView.setSelected(selected);
    }
}
