/*
 * Adapts a list of chapters, each holding a list of playable resources, to an expandable list:
 * chapters are the group rows and resources are the child rows. Data comes in through setItems or
 * updateRecordData, which also takes play records. getChildView looks up each resource's record by
 * id to show a finished mark, and also shows that mark for the one position stored by
 * changeStudyStatus. The highlighted position lives in two int fields, set by setSelected or by a
 * row click; a click then refreshes the list and passes the resource to the registered listener.
 * Every position field starts at -1, meaning none.
 */
package com.galmetra.android.defaults.els.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.Number2ChineseUtil;

import java.util.List;

/**
 * 阿里云专用适配器
 *
 */
public class ElsAliChapterListAdapter extends BaseExpandableListAdapter {
	/**
	 * Group data; null yields zero groups in getGroupCount, while the other accessors index it
	 * directly and so rely on being asked only for positions below that count.
	 */
	private List<AliChapterInfo> items;
	/**
	 * Play records matched to rows by resource id; while this is null, the first row of the first
	 * chapter gets the default highlight.
	 */
	private List<AliplayRecordInfo> mAliplayRecordInfos;
	private Activity mActivity;
	private OnScoItemClickListener mOnScoItemClickListener;
	/**
	 * Paired with mCurrentSelectChildPosition to name one highlighted row; -1 means no selection
	 * yet.
	 */
	private int mCurrentSelectGroupPosition = -1;
	private int mCurrentSelectChildPosition = -1;
	/**
	 * Paired with mFinishChildPosition to name one row marked finished during play even before its
	 * record says so; only one such row is kept at a time.
	 */
	private int mFinishGroupPosition = -1;
	private int mFinishChildPosition = -1;


	public ElsAliChapterListAdapter (Activity activity) {
		this.mActivity = activity;
	}

	public List<AliChapterInfo> getItems() {
		return items;
	}
	
	public void setItems(List<AliChapterInfo> items) {
		this.items = items;
	}
	
	/**
	 * @Title: updateRecordData
	 * @Description: 更新数据及学习记录
	 * @param items
	 * @param aliplayRecordInfos void
	 */
	public void updateRecordData(List<AliChapterInfo> items,List<AliplayRecordInfo> aliplayRecordInfos) {
		// Both lists are replaced together and the list is refreshed; setItems leaves the refresh
		// to the caller.
		this.items = items;
		this.mAliplayRecordInfos = aliplayRecordInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		// A null list counts as zero chapters, so the widget then asks for no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null chapter or a null resource list gives zero children rather than failing.
		AliChapterInfo chapter = items.get(groupPosition);
		if (chapter != null && chapter.getResourceDTOS() != null) {
			return chapter.getResourceDTOS().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getResourceDTOS().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupItemViewHolder viewHolder = null;
		// Recycled rows carry their holder in the tag, so views are looked up only once per
		// inflated row.
		if (convertView != null) {
			viewHolder = (GroupItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.els_alichapter_parent_item, parent, false);
			viewHolder = initGroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		setGroupItemComponents(viewHolder, groupPosition, isExpanded);
		return convertView;
	}

	private void setGroupItemComponents(GroupItemViewHolder viewHolder, final int groupPosition, boolean isExpanded) {
		AliChapterInfo course = items.get(groupPosition);
		// The header view is hidden above the first chapter only and shown for the rest, so a
		// recycled row must reset it each time.
		if (groupPosition == 0) {
			viewHolder.chapterHead.setVisibility(View.GONE);
		} else {
			viewHolder.chapterHead.setVisibility(View.VISIBLE);
		}
		
		viewHolder.chapterNumber.setVisibility(View.VISIBLE);
		// The number is 1-based: group 0 passes 1 to Number2ChineseUtil.transfer, group 4 passes
		// 5.
		viewHolder.chapterNumber.setText("第" + Number2ChineseUtil.transfer(groupPosition + 1) + "章:");
		
		viewHolder.chapterName.setText(course.getChapterName());
		// Expanded chapters show the line and a down arrow; collapsed ones hide the line with
		// INVISIBLE, which keeps its space so the row height does not change.
		if(isExpanded){
			viewHolder.els_parent_alichapter_line.setVisibility(View.VISIBLE);
			viewHolder.chapterStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.app_arrow_down));
		}else{
			viewHolder.els_parent_alichapter_line.setVisibility(View.INVISIBLE);
			viewHolder.chapterStatus.setBackground(ResourcesUtils.getDrawable(R.drawable.els_enter));
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildItemViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ChildItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflated without a parent, unlike the group row, so the child root does not take
			// layout params from the list.
			convertView = inflater.inflate(R.layout.els_alichapter_child_item, null);
			viewHolder = initChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		setChildItemComponents(viewHolder,groupPosition, childPosition, isLastChild);
		return convertView;
	}

	private void setChildItemComponents(ChildItemViewHolder viewHolder, final int groupPosition, final int childPosition, boolean isLastChild) {
		final AliChapterInfo chapterInfo = items.get(groupPosition);
		final AliVideoInfo sco = chapterInfo.getResourceDTOS().get(childPosition);
		
		viewHolder.scoName.setText(sco.getResourceName());

		// Any type other than video, audio or url, including null, falls through to the document
		// icon.
		String scoType = sco.getResourceType();
		if ("video".equals(scoType)) {
			viewHolder.selectStatus.setImageResource(R.drawable.alivc_sco_video);
		} else if ("audio".equals(scoType)) {
			viewHolder.selectStatus.setImageResource(R.drawable.alivc_sco_audio);
		} else if ("url".equals(scoType)) {
			viewHolder.selectStatus.setImageResource(R.drawable.alivc_sco_url);
		} else {
			viewHolder.selectStatus.setImageResource(R.drawable.alivc_sco_document);
		}
		//学习时长
		if(sco.getMinStudyTime()!=null){
			// Set to 1 only when the chapter's allowMinStudyTime is exactly 1; for video and audio
			// this picks the minimum study time over the media length, while every other type
			// always shows the minimum time.
			int isAllowMinStudy=0;
			if(chapterInfo.getAllowMinStudyTime()==1){
				isAllowMinStudy=1;
			}
			String minstudyStr = ElsPlayUtil.stringForTimeChinese(sco.getMinStudyTime());
			String playTime = ElsPlayUtil.stringForTimeChinese(sco.getPlayTime());
			if("video".equals(scoType)){
				if(isAllowMinStudy !=0){
					viewHolder.studyTime.setText("最短学习时长: "+minstudyStr);
				}else{
					viewHolder.studyTime.setText("视频时长: "+playTime);
				}
			}else if("audio".equals(scoType)){
				if(isAllowMinStudy !=0){
					viewHolder.studyTime.setText("最短学习时长: "+minstudyStr);
				}else{
					viewHolder.studyTime.setText("音频时长: "+playTime);
				}
			}else{
				viewHolder.studyTime.setText("最短学习时长: "+minstudyStr);
			}
		} else {
			// Without a minimum study time the label is cleared so a recycled row does not keep a
			// previous resource's text.
			viewHolder.studyTime.setText("");
		}

		// A null result, including when no records were supplied, leaves the finished mark hidden.
		AliplayRecordInfo aliplayRecordInfo = ElsPlayUtil.getRecordInfoByVideoId(sco.getResourceId(),mAliplayRecordInfos);
		if (aliplayRecordInfo != null) {
			// Only a non-null confirmFinish equal to 1 counts as finished; 0, 2 or null all hide
			// the mark.
			if (aliplayRecordInfo.getConfirmFinish() != null &&aliplayRecordInfo.getConfirmFinish().compareTo(1) == 0) {
				//完成
				viewHolder.studyOk.setVisibility(View.VISIBLE);
			} else {
				//未完成
				viewHolder.studyOk.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.studyOk.setVisibility(View.INVISIBLE);
		}

		//播放中更改完成状态
		if (mFinishChildPosition == childPosition && mFinishGroupPosition == groupPosition) {
			// The position from changeStudyStatus can only add the mark, never hide one a record
			// already shows.
			viewHolder.studyOk.setVisibility(View.VISIBLE);
		}

		//默认选中第一个
		// Only without records and before any selection. Every branch sets the color, so a
		// reused row drops an earlier highlight.
		if (mAliplayRecordInfos == null && mCurrentSelectChildPosition < 0 && childPosition == 0 && groupPosition == 0) {
			viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.exam_red_color));
		} else if (mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition) {
			// A row matching the stored selection is highlighted whether or not records exist.
			viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.exam_red_color));
		} else {
			viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));

		}
		

		// The listener is rebuilt on every bind so it captures this row's current positions and
		// resource. With no listener set, a click does nothing, not even change the selection.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnScoItemClickListener != null) {
					setSelected(childPosition, groupPosition);
					notifyDataSetChanged();
					mOnScoItemClickListener.onScoClick(sco);
				}
			}
		});
	}
	
	/**
	 * 设置选中状态
	 */
	public void setSelected(int childPosition, int groupPosition) {
		// Only stores the positions; the caller must refresh the list for the highlight to move.
		mCurrentSelectChildPosition = childPosition;
		mCurrentSelectGroupPosition = groupPosition;
	}

	//播放中更改完成状态
	public void changeStudyStatus(int childPosition, int groupPosition) {
		// Like setSelected this only stores the positions, so a refresh is needed before the mark
		// appears.
		mFinishChildPosition = childPosition;
		mFinishGroupPosition = groupPosition;
	}
	
	/**
	 * 获取选中的位置
	 */
	public int getCurrentSelectGroupPosition() {
		return mCurrentSelectGroupPosition;
	}

	public int getCurrentSelectChildPosition() {
		return mCurrentSelectChildPosition;
	}
	
	private GroupItemViewHolder initGroupViewHolder(View convertView) {
		GroupItemViewHolder viewHolder = new GroupItemViewHolder();
		viewHolder.chapterHead = convertView.findViewById(R.id.els_parent_alichapter_head);
		viewHolder.chapterNumber = (TextView) convertView
				.findViewById(R.id.els_parent_alichapter_number);
		viewHolder.chapterName = (TextView) convertView
				.findViewById(R.id.els_parent_alichapter_name);
		viewHolder.chapterStatus = (ImageView) convertView
				.findViewById(R.id.els_parent_alichapter_status);
		viewHolder.els_parent_alichapter_line = convertView.findViewById(R.id.els_parent_alichapter_line);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_alichapter_parent_item_layout);
		return viewHolder;
	}
	
	private ChildItemViewHolder initChildViewHolder(View convertView) {
		ChildItemViewHolder viewHolder = new ChildItemViewHolder();
		viewHolder.selectStatus = (ImageView) convertView.findViewById(R.id.els_child_alisco_selectstatus);
		viewHolder.studyTime = (TextView) convertView.findViewById(R.id.els_child_alisco_study_time);
		viewHolder.scoName = (TextView) convertView.findViewById(R.id.els_child_alisco_name);
		viewHolder.itemLayout = (ConstraintLayout) convertView.findViewById(R.id.els_child_alisco_layout);
		viewHolder.studyOk = (ImageView) convertView.findViewById(R.id.els_child_alisco_ok);
		return viewHolder;
	}

	public void setOnScoItemClickListener(OnScoItemClickListener l) {
		mOnScoItemClickListener = l;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive clicks and selection from the list.
		return true;
	}
	
	private static class GroupItemViewHolder {
		View chapterHead;
		TextView chapterNumber;
		TextView chapterName;
		ImageView chapterStatus;
		View els_parent_alichapter_line;
		LinearLayout itemLayout;
	}
	
	private static class ChildItemViewHolder {
		ImageView selectStatus;
		TextView scoName;
		TextView studyTime;
		ConstraintLayout itemLayout;
		ImageView studyOk;
	}

	/**
	 * Receives the resource of the clicked row, after the adapter has already moved its highlight
	 * to that row.
	 */
	public interface OnScoItemClickListener {
		void onScoClick(AliVideoInfo courseSco);
	}
}
