/*
 * Shows knowledge search results for one keyword, which is passed in through newInstance's
 * arguments. onCreate reads the keyword, and onCreateView inflates the layout, binds ButterKnife
 * and builds the list adapter, which is asked to load at once. A tapped result opens its detail
 * page in the in-app web view, in anti-screencast mode for non-admins when km_user is flagged.
 * onDestroyView releases the binding made in onCreateView.
 */
package com.galmetra.android.defaults.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreKnowledgeAdapter;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.constant.WebBizConstant;

public class SearchKmFragment extends BaseAppFragment {

    private View mRootView;
    private String keyword;

    private Unbinder unbinder;

    /**
     * The keyword travels in the arguments Bundle under "KEYWORD", so it is restored when the
     * system recreates the fragment.
     */
    public static SearchKmFragment newInstance(String keyword) {
        SearchKmFragment fragment = new SearchKmFragment();
        Bundle args = new Bundle();
        args.putString("KEYWORD", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        keyword = getArguments().getString("KEYWORD");
        System.out.println("----SearchCourseFragment.onCreate---" + keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.search_result_fragment, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        initComponents();
        return mRootView;
    }

    private void initComponents() {

        TbcListView mListView = (TbcListView) mRootView.findViewById(R.id.search_result_fragment_listview);
        mListView.setFocusable(false);
        // The adapter gets the list view, the activity and the keyword. Loading starts right after
        // it is attached, with updateData(true).
        SearchMainViewMoreKnowledgeAdapter adapter = new SearchMainViewMoreKnowledgeAdapter(mListView, getActivity(), keyword);
        mListView.setAdapter(adapter);
        adapter.updateData(true);


        adapter.setOnItemClickListener(new SearchMainViewMoreKnowledgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Knowledge knowledge) {
                WebBizConstant.WebType webType = null;
                // spaceName is the km_user module's default name, passed to the web page where
                // ResLatestKMAdapter passes null.
                String spaceName = MobileAppUtil.getAppDefaultName("km_user", null);
                // The file type comes straight from the search result, rather than being cut from
                // a stored file name.
                String link = MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), knowledge.getFileType());
                String formatLink = LinkUtil.getFormatLink(link, "SEARCH");
                // This mirrors ResLatestKMAdapter: only non-admins with the km_user flag set get
                // ANTI_SCREENCAST.
                if (!GlobalData.getInstance().isAdminRole()) {
                    AppBaseInfoBean.SnapshotForbidMapBean snapshotForbidMap = GlobalData.getInstance().getAppBaseInfo()
                            .getSnapshotForbidMap();
                    if (snapshotForbidMap != null && snapshotForbidMap.getKm_user()) {
                        webType = WebBizConstant.WebType.ANTI_SCREENCAST;
                    }
                }

                ExtensionsKt.intent2TbcWeb(mContext, spaceName, formatLink, webType);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only assigned in onCreateView, which always runs before this callback.
        unbinder.unbind();
    }
}
