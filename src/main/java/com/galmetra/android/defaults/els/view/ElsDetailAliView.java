/*
 * Callbacks the course player's presenter makes: the chapters or a load failure, the learner's
 * records, and a play auth, given first by showVideoPlayAuth or renewed by refreshVideoPlayAuth.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.List;

public interface ElsDetailAliView extends BaseMVPView {
    void showAliChapterList(List<AliChapterInfo> aliChapterInfos);

    void getCourseInfoFailed();

    void showStudyRecordList(List<AliplayRecordInfo> aliplayRecordInfos);

    void showVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo);

    void refreshVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo);
}
