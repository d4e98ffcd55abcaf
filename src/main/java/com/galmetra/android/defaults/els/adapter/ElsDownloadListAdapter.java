/*
 * Expandable list for the course download screen. Chapters are the groups and their items are the
 * children. A child's status text is read from FileDownloader each time the row is drawn, using
 * the item's video URL, so the adapter keeps no status of its own. Screens redraw the rows through
 * setDownloadStatus. Items that have a URL pass clicks on to the listener.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.Status;

import java.util.List;

/**
 * The download screen's list: a row per chapter, and per item its download state (FileDownloader's
 * Status numbers). A click on an item with a file reports its URL and sco.
 */
public class ElsDownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * Called only for items that have a video URL.
     */
    public interface OnScoItemClickListener {
        void onScoClick(String url, ElsScoInfo scoInfo);
    }

    /**
     * The list is used as passed in and is never copied. Each method except getGroupCount expects
     * it to be non-null.
     */
    private final List<ElsCourseChapterItem> chapters;
    private final Context context;
    /**
     * Optional. It is read when a click happens, so a listener set after the rows are drawn still
     * gets clicks.
     */
    private OnScoItemClickListener listener;

    public ElsDownloadListAdapter(List<ElsCourseChapterItem> chapters, Context context) {
        this.chapters = chapters;
        this.context = context;
    }

    public void setOnScoItemClickListener(OnScoItemClickListener listener) {
        this.listener = listener;
    }

    /** The rows show the downloader's own state of each file: an update redraws them. */
    public void setDownloadStatus(String fileName, byte status) {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as zero chapters.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose children are null shows as having no items.
        List<ElsCourseChapterItem> children = chapters.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null convertView means there is no recycled row, so a new one is inflated.
            // Otherwise the old row is reused and refilled.
            convertView = LayoutInflater.from(context).inflate(R.layout.els_download_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.els_download_group_title)).setText(chapters.get(groupPosition).getResourceTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.els_download_child_item, parent, false);
        }
        ElsCourseChapterItem item = chapters.get(groupPosition).getChildren().get(childPosition);
        ElsScoInfo sco = item.getScoInfo();
        // An item with no sco or no video URL cannot be downloaded. It shows the "none" text and
        // its row accepts no clicks.
        String url = sco == null ? null : sco.getVideoUrl();
        ((TextView) convertView.findViewById(R.id.els_download_child_title)).setText(item.getResourceTitle());
        ((TextView) convertView.findViewById(R.id.els_download_child_status)).setText(url == null
                ? R.string.els_download_status_none : statusText(statusOf(url)));
        // Setting null is needed because a recycled row may still hold the click handler of an
        // item it showed before.
        convertView.findViewById(R.id.els_download_child_layout).setOnClickListener(url == null ? null : v -> {
            if (listener != null) listener.onScoClick(url, sco);
        });
        return convertView;
    }

    private int statusOf(String url) {
        DownloadFileInfo info = FileDownloader.getDownloadFile(url);
        // FileDownloader has no record for a URL that was never started, so the status is UNKNOWN
        // and the row shows the "start" text.
        return info == null ? Status.DOWNLOAD_STATUS_UNKNOWN : info.getStatus();
    }

    private static int statusText(int status) {
        switch (status) {
            case Status.DOWNLOAD_STATUS_WAITING:
                return R.string.els_download_status_waiting;
            case Status.DOWNLOAD_STATUS_DOWNLOADING:
                return R.string.els_download_status_downloading;
            case Status.DOWNLOAD_STATUS_COMPLETED:
                return R.string.els_download_status_completed;
            case Status.DOWNLOAD_STATUS_ERROR:
                return R.string.els_download_status_error;
            default:
                // Any status not listed above, UNKNOWN included, is shown as something that can be
                // started.
                return R.string.els_download_status_start;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
