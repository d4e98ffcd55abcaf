/*
 * Feeds a paged TbcListView with live activities. loadData fetches one page from VHallLiveService
 * for the current user and corp, filtered by the status set through setStatus, and getItemView
 * renders each item. Rows reuse recycled views through a ViewHolder stored as the view's tag.
 * bindViewHolder fills the poster, the anchor's avatar and name, the activity name, a status
 * badge, a count or start-time line and a lock icon. The badge colour and the meaning of the count
 * line both depend on the activity's status string.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.constants.LiveStatusConstants;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

public class LiveMainAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Sent as the status filter on every load; it stays null until setStatus is called.
     */
    private String status;

    public LiveMainAdapter(TbcListView listView, Context context) {
        super(listView);
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Page<VHallActivityInfo> result = null;
        // The rows of the incoming page are cleared before the page is sent as the request.
        page.setRows(null);
        try {
            VHallLiveService service = ServiceManager.getCallService(VHallLiveService.class);
            // Any exception while getting the service or running the call is caught and logged,
            // and loadData then returns null.
            result = service.loadActivityInfo(status, page, MainApplication.getCurrentUserId(), MainApplication.getCorpCode()).execute().body();
        } catch (Exception e) {
            LogUtil.error("获取发现模块中运营活动失败，接口为：listOperationalActivityInfo", e);
        }
        return result;
    }

    @Override
    protected void updateMainView(Message action) {

    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row: a new one is inflated and its child
        // views are cached in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_main_recycler_view_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and reused rows, replacing what the recycled view last showed
        // for the fields it sets.
        bindViewHolder(itemList.get(position), viewHolder);
        return convertView;
    }

    /**
     * The status string picks one of four branches; a blank status shows the unknown label, the
     * finish-style badge and an enroll count of 0.
     */
    private void bindViewHolder(VHallActivityInfo liveListInfo, ViewHolder viewHolder) {
        //海报
        ImageLoader.setImageView(viewHolder.posterImageView, liveListInfo.getPosterUrl(), R.drawable.live_list_item_default_cover, mContext);
        //主播头像
        ImageLoader.setRoundImageView(viewHolder.anchorPortraitImageView, liveListInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        //主播名字
        viewHolder.anchorNameTextView.setText(liveListInfo.getAnchorName());
        //活动名称
        viewHolder.nameTextView.setText(liveListInfo.getActivityName());
        //活动状态
        if (StringUtils.isNotBlank(liveListInfo.getStatus())) {
            // The badge text comes from STATUSMAP; the FINISH branch may replace it with the
            // playback label.
            viewHolder.statusTextView.setText(LiveStatusConstants.STATUSMAP.get(liveListInfo.getStatus()));
            if ("WAIT".equals(liveListInfo.getStatus())) {
                // 参与人数显示为活动开始时间
                Long startTime = liveListInfo.getStartTime();
                if (startTime != null) {
                    viewHolder.watchCountTextView.setText(DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
                } else {
                    viewHolder.watchCountTextView.setText("");
                }
                viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_wait_shape));
            } else if ("LIVING".equals(liveListInfo.getStatus())) {
                // 参与人数显示为在线人数
                if (liveListInfo.getOnLine() != null) {//在线人数
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, liveListInfo.getOnLine()));
                } else {
                    // A missing online count is shown as 0, keeping the text tied to this row.
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, 0));
                }
                viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            } else if ("FINISH".equals(liveListInfo.getStatus())) {
                //参与人数显示为观看总人数
                if (liveListInfo.getOnLine() != null) {//观看总人数
                    // FINISH reads the same getOnLine value but formats it with the watched-count
                    // string instead of the watch-count one.
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, liveListInfo.getOnLine()));
                } else {
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
                }
                //只有hasRecord(是否录制)和enableRecord(是否支持回放)同时为是的时候，才显示回放标签
                if (liveListInfo.getHasRecord() != null && liveListInfo.getHasRecord() && liveListInfo.getEnableRecord() != null && liveListInfo.getEnableRecord()) {
                    // Reached only when hasRecord and enableRecord are both non-null and true;
                    // null-checking each before unboxing avoids a NullPointerException. Otherwise
                    // the finish-style badge below keeps the STATUSMAP text.
                    viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
                    viewHolder.statusTextView.setText(R.string.live_can_playback);
                } else {
                    viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
                }
            } else if ("RECORD".equals(liveListInfo.getStatus())) {
                //参与人数显示为在线人数
                if (liveListInfo.getOnLine() != null) {
                    // RECORD shows the same online count and living-style badge as LIVING.
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, liveListInfo.getOnLine()));
                } else {
                    viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, 0));
                }
                viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            }
        } else {
            // With a blank status the badge and count line are set explicitly here, so no value
            // from a recycled row survives.
            viewHolder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
            viewHolder.statusTextView.setText(R.string.live_unknow);
            viewHolder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_enroll_count, 0));
        }
        // The lock icon shows when the activity has a non-blank password and is hidden otherwise;
        // setting visibility both ways keeps recycled rows correct.
        if (liveListInfo != null && StringUtils.isNotBlank(liveListInfo.getPassword())) {//有密码
            viewHolder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockImageView.setVisibility(View.GONE);
        }
    }

    private ViewHolder initViewHolder(View convertView) {
        // Each lookup ID must exist in live_main_recycler_view_item, the layout that getItemView
        // inflates.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.posterImageView = (ImageView) convertView.findViewById(R.id.live_main_recycler_view_item_live_poster);
        viewHolder.anchorPortraitImageView = (ImageView) convertView.findViewById(R.id.live_main_recycler_view_item_live_anchor_portrait);
        viewHolder.anchorNameTextView = (TextView) convertView.findViewById(R.id.live_main_recycler_view_item_live_anchor_name);
        viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.live_main_recycler_view_item_live_status);
        viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.live_main_recycler_view_item_live_name);
        viewHolder.watchCountTextView = (TextView) convertView.findViewById(R.id.live_main_recycler_view_item_live_watch_count);
        viewHolder.lockImageView = (ImageView) convertView.findViewById(R.id.live_main_recycler_view_item_live_lock);
        return viewHolder;
    }

    /**
     * Takes effect on the next loadData call.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Caches a row's child views in its tag so binding does no view lookups.
     */
    private static class ViewHolder {
        ImageView posterImageView;//海报
        ImageView anchorPortraitImageView;//主播头像
        TextView anchorNameTextView;//主播名字
        TextView statusTextView;//活动状态
        TextView nameTextView;//活动名称
        TextView watchCountTextView;//观看总人数
        ImageView lockImageView;//锁
    }


}
