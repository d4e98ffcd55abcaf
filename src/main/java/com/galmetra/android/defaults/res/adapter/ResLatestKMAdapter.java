/*
 * Shows the latest knowledge items as RecyclerView rows, each with a cover picked from the item's
 * knowledge type and stored file name, its name, view count and creation time. Tapping a row opens
 * the item's detail page in the in-app web view. updateData starts a thread that only posts the
 * new list to homeHandler, and the handler swaps the list and refreshes the rows on the thread
 * whose looper it was bound to. mFragment has to be attached when a row is tapped, because its
 * activity launches the page.
 */
package com.galmetra.android.defaults.res.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.km.util.KmFileUtil;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.constant.WebBizConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * res最新知识适配器
 */
public class ResLatestKMAdapter extends RecyclerView.Adapter<ResLatestKMAdapter.KmViewHolder> {
    /**
     * Held by reference, with no copy made here; null is allowed and shown as no rows.
     */
    private List<KmKnowledgeDetail> mKmKnowledgeDetails;
    private Fragment mFragment;


    /**
     * Both arguments are stored as given; the list can be null until updateData supplies one.
     */
    public ResLatestKMAdapter(List<KmKnowledgeDetail> knowledgeList, Fragment mFragment) {
        this.mFragment = mFragment;
        this.mKmKnowledgeDetails = knowledgeList;
    }

    /**
     * 更新数据
     *
     * @param latestKnowledgeList
     */
    public void updateData(final List<KmKnowledgeDetail> latestKnowledgeList) {
        // The worker thread does no loading; it only sends the list as msg.obj, so the rows keep
        // showing the old list until homeHandler handles the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = latestKnowledgeList;
                homeHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public KmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_latset_km_item, null);
        return new KmViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for a position in it.
        return mKmKnowledgeDetails == null ? 0 : mKmKnowledgeDetails.size();
    }

    @Override
    public void onBindViewHolder(KmViewHolder holder, int position) {
        // A null entry returns early, leaving whatever the recycled holder last displayed.
        final KmKnowledgeDetail knowledge = mKmKnowledgeDetails.get(position);
        if (knowledge == null) {
            return;
        }
        // Only DOC looks at the stored file name. PIC, VIDEO and AUDIO each get a fixed drawable,
        // and any type containing "ONLINE" gets the h5 drawable. A null or unlisted type loads the
        // title image, with default_cover_km as the fallback.
        if (knowledge.getKnowledgeType() != null) {
            // compareTo(...) == 0 is an exact, case-sensitive match, so a type of "doc" falls
            // through to the title-image branch.
            if (knowledge.getKnowledgeType().compareTo("DOC") == 0) {
                // "word" and "doc" are tested before "ppt" and "pdf", so a stored name containing
                // several of these gets the first match's icon. Any other file gets the title image.
                if (knowledge.getStoredFileName().toLowerCase().contains("word") || knowledge.getStoredFileName().toLowerCase()
                        .contains("doc")) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_word);
                } else if (knowledge.getStoredFileName().toLowerCase().contains("ppt")) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_ppt);
                } else if (knowledge.getStoredFileName().toLowerCase().contains("pdf")) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_pdf);
                } else {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, knowledge.getTitleImgagePath(),
                            R.drawable.default_cover_km);
                }
            } else if (knowledge.getKnowledgeType().compareTo("PIC") == 0) {
                ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_image);
            } else if (knowledge.getKnowledgeType().compareTo("VIDEO") == 0) {
                ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_video);
            } else if (knowledge.getKnowledgeType().compareTo("AUDIO") == 0) {
                ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_audio);
            } else if (knowledge.getKnowledgeType().contains("ONLINE")) {
                ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_h5);
            } else {
                ImageLoader.setRoundCornerCoverImage(holder.cover, knowledge.getTitleImgagePath(),
                        R.drawable.default_cover_km);
            }
        } else {
            ImageLoader.setRoundCornerCoverImage(holder.cover, knowledge.getTitleImgagePath(), R.drawable.default_cover_km);
        }
        holder.title.setText(knowledge.getKnowledgeName());
        // Both branches yield the count as decimal text; for example, 42 becomes "42".
        if (knowledge.getViewCnt() == 0) {
            holder.count.setText("0");
        } else {
            holder.count.setText("" + knowledge.getViewCnt());
        }
        // A create time of 0 counts as absent, and the date text is cleared.
        if (knowledge.getCreateTime() != 0) {
            long createTimeMillis = knowledge.getCreateTime();
            // SimpleDateFormat built from a pattern alone uses the device's default locale and
            // time zone. A create time of 0 ms never reaches this line.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.date.setText(formatter.format(new Date(createTimeMillis)));
        } else {
            holder.date.setText("");
        }
        // A new listener is set on every bind, replacing any left on a recycled view, so a tap
        // always opens the item now bound at this position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when isFastDoubleClick returns true, before anything is
                // recorded or opened.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The event is recorded before the link is built.
                CkEventCollectionUtil.ResNewKMSLoading();

                String url = knowledge.getStoredFileName();
                String fileSuffix = "";
                // The suffix is the stored name's extension: "report.pdf" gives "pdf", "deck.pptx"
                // gives "pptx". Names of three characters or fewer give an empty suffix.
                if (StringUtils.isNotEmpty(url) && (url.length() > 3)) {
                    fileSuffix = KmFileUtil.getFileNameType(url);
                }
                // The link names the km_user module, the knowledge id and the suffix, which may be
                // empty. LinkUtil then tags it with "SEARCH".
                String link = MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), fileSuffix);
                String formatLink = LinkUtil.getFormatLink(link, "SEARCH");
                WebBizConstant.WebType webType = null;
                // Only non-admin users whose snapshot-forbid map flags km_user open the page as
                // ANTI_SCREENCAST. Everyone else passes a null web type.
                if (!GlobalData.getInstance().isAdminRole()) {
                    AppBaseInfoBean.SnapshotForbidMapBean snapshotForbidMap = GlobalData.getInstance().getAppBaseInfo()
                            .getSnapshotForbidMap();
                    if (snapshotForbidMap != null && snapshotForbidMap.getKm_user()) {
                        webType = WebBizConstant.WebType.ANTI_SCREENCAST;
                    }
                }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                ExtensionsKt.intent2TbcWeb(mFragment.requireActivity(), null, formatLink, webType);
            }
        });
    }

    /**
     * Looks up the row's views once per inflated item, so binding only sets their content.
     */
    static class KmViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView cover;
        TextView title, date, count;

        KmViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.res_latest_km_list_item_layout);
            cover = (ImageView) view.findViewById(R.id.res_latest_km_cover);
            title = (TextView) view.findViewById(R.id.res_latest_km_title);
            date = (TextView) view.findViewById(R.id.res_latest_km_date);
            count = (TextView) view.findViewById(R.id.res_latest_km_count);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter.
     * handleMessage casts msg.obj unchecked, and a null obj leaves an empty list through
     * getItemCount.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            mKmKnowledgeDetails = (List<KmKnowledgeDetail>) msg.obj;
            notifyDataSetChanged();
        }
    };
}
