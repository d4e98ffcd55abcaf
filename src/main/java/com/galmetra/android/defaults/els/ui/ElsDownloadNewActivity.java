/*
 * Lists a course's chapters with their downloadable SCO items, starts downloads for one item or
 * all of them, and shows usable storage plus a badge with the course's download count. onCreate
 * registers FileDownloader listeners, joins FileDownloadManager's updaters, reads the course and a
 * caller tag from the Intent, wires the buttons and asks the presenter for data. The presenter
 * answers through the ElsDownloadNewView callbacks, which fill the list and the badge. Download
 * taps go to the presenter first, while downloadAll and downloadSingle hand items to
 * FileDownloadManager, whose update callbacks refresh rows and the count. On leaving, the result
 * tells a course-detail caller whether any download started.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.els.adapter.ElsDownloadListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsDownloadNewPresenter;
import com.galmetra.android.defaults.els.util.MemorySpaceCheck;
import com.galmetra.android.defaults.els.view.ElsDownloadNewView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.io.File;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.Status;

public class ElsDownloadNewActivity extends BaseMVPActivity<ElsDownloadNewPresenter> implements
    ElsDownloadNewView, FileDownloadManager.DownloadStatusUpdater {

    @BindView(R.id.return_btn)
    ImageView mReturnBtn;

    @BindView(R.id.els_download_listview)
    CustomExpandableListView mListview;
    @BindView(R.id.memorySize)
    TextView mMemorySize;
    @BindView(R.id.els_news_badge_tv)
    TextView mNewsBadgeTv;
    @BindView(R.id.els_download_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.els_downloaded_bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.els_download_all)
    TextView mDownloadAllBtn;
    @BindView(R.id.els_search_answer)
    LinearLayout mSeeDownloadBtn;

    private ElsDownloadListAdapter mAdapter;
    private double mDownloadSize;
    private List<ElsCourseChapterItem> mChapterItemList;
    private List<ElsScoInfo> mScoInfoList;
    private final int DM_INDEX_CODE = 1001;

    private ElsCourseInfo mCourseInfo;
    /**
     * Caller tag from the "from" extra. Only "ELS_DETAIL" and "DM_COURSE_DETAIL" change what the
     * view-downloads button and back navigation do.
     */
    private String mFrom;
    private String mSystemMemorySize;
    /**
     * Stays null when the Intent carries no course info, and is passed as is to the count query
     * and to every download.
     */
    private String mCourseId;

    /**
     * Set once any download is started here, and sent back to a DM_COURSE_DETAIL caller.
     */
    private boolean mIsHandled = false;

    @Override
    protected ElsDownloadNewPresenter initPresenter() {
        return new ElsDownloadNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_download_new_activity);

        initData();
        setComponents();
        loadData();
    }

    private void initData() {
        FileDownloader.registerDownloadStatusListener(
            FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        FileDownloader.registerDownloadFileChangeListener(
            FileDownloadManager.getImpl().mOnDownloadFileChangeListener);
        // 注册下载器监听
        FileDownloadManager.getImpl().addDownloadStatusUpdater(this);

        Intent intent = getIntent();
        // Later code uses mCourseInfo directly: showChapterList writes the SCO count into it, and
        // the presenter receives it on every load and download request.
        mCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("courseInfo");
        if (mCourseInfo != null) {
            mCourseId = mCourseInfo.getId();
        }
        mFrom = intent.getStringExtra("from");
        System.out.println("===ElsDownloadNewActivity.initData==" + mFrom);
    }

    private void setComponents() {
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        mSeeDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within TbcFastClickUtil's interval is dropped, so the screen is not
                // opened or the result sent twice.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // From ELS_DETAIL this opens the download index. From DM_COURSE_DETAIL it returns
                // RESULT_OK with isHandled and isClose extras and closes. Any other tag makes the
                // button do nothing.
                if ("ELS_DETAIL".equals(mFrom)) {
                    Intent intent = new Intent(ElsDownloadNewActivity.this, DmIndexActivity.class);
                    startActivity(intent);
                } else if ("DM_COURSE_DETAIL".equals(mFrom)) {
                    Intent intent = new Intent(ElsDownloadNewActivity.this,
                        DmCourseDetailActivity.class);
                    intent.putExtra("isHandled", mIsHandled);
                    intent.putExtra("isClose", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mDownloadAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // No single item is given here, so the presenter has only the course and the full
                // SCO list to act on.
                startDownloading("", null);
            }
        });
        // Usable space is read once during setup and is not refreshed as downloads write files.
        mSystemMemorySize = getSdAvailableSize();
        mMemorySize.setText(ResourcesUtils
            .getString(R.string.rom_can_used, MemorySpaceCheck.getFormatSize(mDownloadSize),
                mSystemMemorySize));
        // Returning true consumes group clicks, so tapping cannot collapse the groups that
        // showChapterList expanded.
        mListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                long id) {
                return true;
            }
        });
    }

    @Override
    public void updateDownloadCount(long count) {
        // A count of zero hides the badge; any other value, for example 3, shows the text "3".
        if (count == 0) {
            mNewsBadgeTv.setVisibility(View.GONE);
        } else {
            mNewsBadgeTv.setVisibility(View.VISIBLE);
            mNewsBadgeTv.setText(String.valueOf(count));
        }
    }

    private void getDownloadCount() {
        mPresenter.getDownloadCount(mCourseId);
    }

    private void loadData() {
        mPresenter.loadData(mCourseInfo);
        mPresenter.getDownloadCount(mCourseId);
    }

    public String getSdAvailableSize() {
        File path = new File(Environment.getExternalStorageDirectory().getPath());
        return MemorySpaceCheck.getFormatSize(path.getUsableSpace());
    }

    @Override
    public void showChapterList(List<ElsCourseChapterItem> chapterItems,
        List<ElsScoInfo> scoInfoList) {
        mChapterItemList = chapterItems;
        mScoInfoList = scoInfoList;
        // Stores the SCO count on the course info, using 0 when the list is null.
        mCourseInfo.setScoSize(mScoInfoList != null ? scoInfoList.size() : 0);
        // A new adapter is built on every call; because onResume reloads, the list is rebuilt each
        // time the screen comes back to the front.
        mAdapter = new ElsDownloadListAdapter(chapterItems, ElsDownloadNewActivity.this);
        mListview.setAdapter(mAdapter);
        if (mChapterItemList != null) {
            // Expands every chapter so all SCO rows are visible. A null chapter list skips this.
            for (int i = 0; i < mChapterItemList.size(); i++) {
                mListview.expandGroup(i);
            }
        }
        // A tapped SCO row goes through the same presenter check as download-all, carrying its URL
        // and item.
        mAdapter.setOnScoItemClickListener(new ElsDownloadListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(String url, ElsScoInfo scoInfo) {
                startDownloading(url, scoInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startDownload(String videoUrl, ElsScoInfo scoInfo) {
        FileDownloadManager.getImpl()
            .startDownloadCourse(videoUrl, scoInfo, mCourseId, ElsDownloadNewActivity.this);
        mIsHandled = true;
    }

    @Override
    public void downloadAll() {
        // With no SCO list loaded there is nothing to queue, and mIsHandled stays false.
        if (mScoInfoList == null) {
            return;
        }
        // Each item is queued separately with its own video URL; a list of five items sends five
        // requests to the manager.
        for (int i = 0; i < mScoInfoList.size(); i++) {
            ElsScoInfo scoInfo = mScoInfoList.get(i);
            startDownload(scoInfo.getVideoUrl(), scoInfo);
        }
        mIsHandled = true;
    }

    @Override
    public void downloadSingle(String videoUrl, ElsScoInfo scoInfo) {
        startDownload(videoUrl, scoInfo);
        mIsHandled = true;
    }

    private void startDownloading(String videoUrl, ElsScoInfo scoInfo) {
        mPresenter
            .checkAndSaveCourseAndScoList(mCourseInfo, mScoInfoList, videoUrl, scoInfo);
    }

    /**
     * The result is RESULT_OK only for a DM_COURSE_DETAIL caller after a download was started.
     * Otherwise finish leaves Android's default cancelled result.
     */
    private void handleBack() {
        //如果是从课程详情跳转过来的
        if ("DM_COURSE_DETAIL".equals(mFrom) && mIsHandled) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after onCreate's own load, and it runs again on every
        // return, so the chapters and badge reflect downloads changed elsewhere.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the updater list so that status events stop reaching this destroyed activity.
        FileDownloadManager.getImpl().removeDownloadStatusUpdater(this);
        FileDownloader.unregisterDownloadFileChangeListener(
            FileDownloadManager.getImpl().mOnDownloadFileChangeListener);
    }

    @Override
    public void update(DownloadFileInfo fileInfo, byte status, boolean isSuccess, float speed) {
        // 更新下载状态
        System.out.println("==ElsDownloadNewActivity.update==" + status);
        // Only successful callbacks are handled. Completed and error pass the same status to the
        // adapter, a missing file resets the row to unknown, and other statuses are ignored.
        if (isSuccess) {
            String fileName = fileInfo.getFileName();
            if (Status.DOWNLOAD_STATUS_COMPLETED == status) {
                // The adapter exists only after showChapterList runs, and status events can arrive
                // before the list is loaded.
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(fileName, (byte) Status.DOWNLOAD_STATUS_COMPLETED);
                }
                // Each handled status change also requeries the course's download count for the
                // badge.
                getDownloadCount();
            } else if (Status.DOWNLOAD_STATUS_ERROR == status) {
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(fileName, (byte) Status.DOWNLOAD_STATUS_ERROR);
                }
                getDownloadCount();
            } else if (Status.DOWNLOAD_STATUS_FILE_NOT_EXIST == status) {
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(fileName, (byte) Status.DOWNLOAD_STATUS_UNKNOWN);
                }
                getDownloadCount();
            }
        }
    }
}
