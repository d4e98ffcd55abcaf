/*
 * Adapts a two-level list of course items to an expandable list: top-level items are chapters,
 * their children are sections. Section rows get a number such as "2.3、", a highlight for the
 * stored selection, an icon chosen by ElsPlayUtil.setIconByCourseType from the course standard and
 * the shared mIsVideo flag, and a completed mark from the finish status. Clicks only report the
 * section and its positions to the listener; moving the highlight is left to the caller through
 * setSelected and a refresh. When the data holds exactly one chapter with exactly one section, the
 * chapter row is hidden and no numbers are shown.
 */
package com.galmetra.android.defaults.els.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.widget.ChildListView;

import java.util.List;

/**
 * 可展开目录适配器
 * 
 */
public class ElsChapterExpandableListAdapter extends BaseExpandableListAdapter {
	private List<ElsCourseChapterItem> items;
	private OnScoItemClickListener mOnScoItemClickListener;
	private int mCurrentSelectGroupPosition = -1;
	private int mCurrentSelectChildPosition = -1;
	/**
	 * Starts from the constructor argument, then is overwritten by each bound section whose
	 * scoInfo is non-null, so a section with null scoInfo uses the value left by the section bound
	 * before it.
	 */
	boolean mIsVideo = false;
	private Fragment mFragment;
	/**
	 * Passed unchanged to ElsPlayUtil.setIconByCourseType to pick the icon family for every
	 * section.
	 */
	private String courseStandard;

	public ElsChapterExpandableListAdapter (String courseStandard, boolean isVideo, Fragment fragment) {
		this.courseStandard = courseStandard;
		this.mFragment = fragment;
		this.mIsVideo = isVideo;
	}
	
	public List<ElsCourseChapterItem> getItems() {
		return items;
	}
	
	public void setItems(List<ElsCourseChapterItem> items) {
		this.items = items;
	}
	
	public void updateData(List<ElsCourseChapterItem> items) {
		// Replaces the list and refreshes; setItems does the same replacement without refreshing.
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ElsCourseChapterItem course = items.get(groupPosition);
		if (course != null && course.getChildren() != null) {
			return course.getChildren().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		if (convertView != null) {
			viewHolder = (GroupItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.els_chapter_expandable_parent_item, parent, false);
			viewHolder = initGroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		setGroupItemComponents(viewHolder, groupPosition);
		return convertView;
	}

	private void setGroupItemComponents(GroupItemViewHolder viewHolder, final int groupPosition) {
		ElsCourseChapterItem course = items.get(groupPosition);
		// With a single chapter the number is hidden; otherwise group 0 shows "1、", using the
		// ideographic comma.
		if(items.size() == 1){
			viewHolder.chapterNumber.setVisibility(View.GONE);	
		}else{
			viewHolder.chapterNumber.setVisibility(View.VISIBLE);
			viewHolder.chapterNumber.setText(String.valueOf((groupPosition + 1))
					+ "\u3001");
		}
		viewHolder.chapterName.setText(course.getResourceTitle());
		// The divider line is hidden for every chapter row, whether expanded or not.
		viewHolder.els_expandable_parent_chapter_line.setVisibility(View.GONE);
		//只有一章一节时隐藏章节标题
		if (getChildrenCount(groupPosition) == 1 && items.size()==1) {
			viewHolder.itemLayout.setVisibility(View.GONE);
		} else {
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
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
			// Inflated without a parent, so the child root does not take layout params from the
			// list.
			convertView = inflater.inflate(R.layout.els_chapter_expandable_child_item, null);
			viewHolder = initChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		setChildItemComponents(viewHolder,groupPosition, childPosition, isLastChild);
		return convertView;
	}

	private void setChildItemComponents(ChildItemViewHolder viewHolder, final int groupPosition, final int childPosition, boolean isLastChild) {
		final ElsCourseChapterItem sco = items.get(groupPosition).getChildren().get(childPosition);
		ElsScoInfo scoInfo = sco.getScoInfo();
		// A video URL present means true and absent means false; the flag is read by the icon call
		// further down in this same bind.
		if(scoInfo != null){
			if(scoInfo.getVideoUrl()!=null){
				mIsVideo = true;
			}else{
				mIsVideo = false;
			}
		}
		// One chapter with one section hides the number; a one-section chapter among several shows
		// an empty number; otherwise group 1, child 2 shows "2.3、".
		if (getGroupCount() == 1 && getChildrenCount(groupPosition) == 1) {
			viewHolder.scoNumber.setVisibility(View.GONE);	
		} else {
			viewHolder.scoNumber.setVisibility(View.VISIBLE);
			if (getChildrenCount(groupPosition) == 1) {
				viewHolder.scoNumber.setText("");
			} else {
				viewHolder.scoNumber.setText(String.valueOf((groupPosition + 1)) + "." + String.valueOf((childPosition + 1)) + "\u3001");
			}
		}
		viewHolder.scoName.setText(sco.getResourceTitle());
		//选中样式处理
		if(mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition){
			viewHolder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			ElsPlayUtil.setIconByCourseType(courseStandard,viewHolder.scoType,true,mIsVideo);
		}else{
			viewHolder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
			viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
			ElsPlayUtil.setIconByCourseType(courseStandard,viewHolder.scoType,false,mIsVideo);
		}
		// Only the exact string "COMPLETED" shows the done icon, loaded through the fragment's
		// resources, so mFragment must be set; any other status, including null, hides it.
		if ("COMPLETED".equals(sco.getFinishStatus())) {
			viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
			viewHolder.childChapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
		} else {
			viewHolder.childChapterStatus.setVisibility(View.GONE);
		}
		// The click reports the section and its positions but changes no selection state here.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnScoItemClickListener != null) {
					mOnScoItemClickListener.onScoClick(sco, childPosition, groupPosition);
				}
			}
		});
	}
	/**
	 * 设置选中状态
	 */
	public void setSelected(int childPosition, int groupPosition) {
		// Only stores the positions; the caller must refresh the list for the new highlight to
		// show.
		mCurrentSelectChildPosition = childPosition;
		mCurrentSelectGroupPosition = groupPosition;
	}

	private GroupItemViewHolder initGroupViewHolder(View convertView) {
		GroupItemViewHolder viewHolder = new GroupItemViewHolder();
		viewHolder.chapterNumber = (TextView) convertView
				.findViewById(R.id.els_expandable_parent_chapter_number);
		viewHolder.chapterName = (TextView) convertView
				.findViewById(R.id.els_expandable_parent_chapter_name);
		viewHolder.chapterStatus = (ImageView) convertView
				.findViewById(R.id.els_expandable_parent_chapter_status);
		viewHolder.els_expandable_parent_chapter_line = convertView.findViewById(R.id.els_expandable_parent_chapter_line);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_chapter_expandable_parent_item_layout);
		return viewHolder;
	}
	
	private ChildItemViewHolder initChildViewHolder(View convertView) {
		ChildItemViewHolder viewHolder = new ChildItemViewHolder();
		viewHolder.scoNumber = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_number);
		viewHolder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
		viewHolder.scoType = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_type);
		viewHolder.childChapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_status);
		viewHolder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
		viewHolder.child_child_list_view = (ChildListView) convertView.findViewById(R.id.child_child_list_view);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_expandable_child_chapter_layout);
		return viewHolder;
	}

	public void setOnScoItemClickListener(OnScoItemClickListener l) {
		mOnScoItemClickListener = l;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public interface OnScoItemClickListener {
		/**
		 * Carries both positions so the receiver can pass them straight back to setSelected.
		 */
		void onScoClick(ElsCourseChapterItem sco, int childPosition, int groupPosition);
	}
	
	private static class GroupItemViewHolder {
		TextView chapterNumber;
		TextView chapterName;
		ImageView chapterStatus;
		View els_expandable_parent_chapter_line;
		LinearLayout itemLayout;
	}
	
	private static class ChildItemViewHolder {
		ImageView scoType;
		TextView scoNumber;
		TextView scoName;
		ImageView childChapterStatus;
		View childChapterLine;
		LinearLayout itemLayout;
		ChildListView child_child_list_view;
	}
}
