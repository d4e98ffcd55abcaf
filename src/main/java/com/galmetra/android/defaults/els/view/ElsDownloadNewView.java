/*
 * Callbacks of the download presenter: the chapter tree with its items that have a file, the count
 * of unfinished downloads, and which download to start once the course is saved.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;

import java.util.List;

public interface ElsDownloadNewView extends BaseMVPView {
    void showChapterList(List<ElsCourseChapterItem> chapterItems, List<ElsScoInfo> scoInfoList);

    void updateDownloadCount(long count);

    void downloadAll();

    void downloadSingle(String videoUrl, ElsScoInfo scoInfo);
}
