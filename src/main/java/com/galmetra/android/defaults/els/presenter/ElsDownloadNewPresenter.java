package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.model.ElsDownloadNewModel;
import com.galmetra.android.defaults.els.view.ElsDownloadNewView;

import java.util.ArrayList;
import java.util.List;

/**
 * The course download screen's presenter.
 */
public class ElsDownloadNewPresenter extends BaseMVPPresenter<ElsDownloadNewView, ElsDownloadNewModel> {

    public ElsDownloadNewPresenter(ElsDownloadNewView view) {
        attachView(view);
    }

    @Override
    protected ElsDownloadNewModel initModel() {
        return new ElsDownloadNewModel();
    }

    /** The course's chapters with their items, and the items that have a file to download. */
    public void loadData(ElsCourseInfo courseInfo) {
        mModel.add(mModel.getChapterTree(courseInfo == null ? null : courseInfo.getId()).subscribe(chapters -> {
            List<ElsScoInfo> scoList = new ArrayList<>();
            if (chapters != null) {
                for (ElsCourseChapterItem chapter : chapters) {
                    if (chapter.getChildren() == null) continue;
                    for (ElsCourseChapterItem item : chapter.getChildren()) {
                        if (item.getScoInfo() != null && item.getScoInfo().getVideoUrl() != null) scoList.add(item.getScoInfo());
                    }
                }
            }
            mView.showChapterList(chapters, scoList);
        }, e -> mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e))));
    }

    /** Downloads of the course still waiting or running. */
    public void getDownloadCount(String courseId) {
        mView.updateDownloadCount(FileDownloadManager.getImpl().getDownloadingCount(courseId));
    }

    /**
     * Keeps the course and its items for offline use, then downloads all of them (no sco) or one;
     * nothing before its chapter list came.
     */
    public void checkAndSaveCourseAndScoList(ElsCourseInfo courseInfo, List<ElsScoInfo> scoList, String url, ElsScoInfo sco) {
        if (scoList == null) return;
        mModel.add(mModel.saveCourse(courseInfo, scoList).subscribe(saved -> {
            if (sco == null) {
                mView.downloadAll();
            } else {
                mView.downloadSingle(url, sco);
            }
        }, e -> mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e))));
    }
}
