/*
 * Binds each TopQuality in the list to an els_capability_item row, where convert writes the item's
 * quality name into the row's name text view.
 */
package com.galmetra.android.defaults.els.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.TopQuality;

import java.util.List;

/**
 * @ClassName: ElsCapabilityAdapter
 * @Description: 能力项列表适配器
 * 
 */
public class ElsCapabilityAdapter extends BaseQuickAdapter<TopQuality, BaseViewHolder> {

	//构造方法
	public ElsCapabilityAdapter(List<TopQuality> list) {
		super(R.layout.els_capability_item, list);
	}

	//设置childview内容
	@Override protected void convert(BaseViewHolder baseViewHolder, TopQuality item) {
		//显示能力名称
		baseViewHolder.setText(R.id.els_capability_item_name_tv, item.getQualityName());
	}
}
