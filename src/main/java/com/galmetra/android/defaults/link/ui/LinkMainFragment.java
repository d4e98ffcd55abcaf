/*
 * Shows a grid of contact avatars, sized by how many contacts it is given. setContacts must be
 * called before the view is created, because onViewCreated builds the presenter, finds the
 * recycler view, then reads the contact count to set the grid's height, top margin and column
 * count before attaching a LinkMainAdapter over the same list. The LinkMainView callbacks have
 * empty bodies, so progress and error reports change nothing on screen.
 */
package com.galmetra.android.defaults.link.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.link.adapter.LinkMainAdapter;
import com.galmetra.android.defaults.link.presenter.LinkMainPresenter;
import com.galmetra.android.defaults.link.view.LinkMainView;

import java.util.List;

/**
 * 连麦主界面
 */
public class LinkMainFragment extends Fragment implements LinkMainView {

    public static final String LINK_CONTACT_LIST = "link_contact_list";

    private RecyclerView link_contacts_avatar;
    /**
     * Supplied by setContacts; initEvent calls size() on it, so it must be non-null by then.
     */
    private List<EimContacts> mContacts;
    private LinkMainPresenter mPresenter;
    private LinkMainAdapter mLinkMainAdapter;

    public void setContacts(List<EimContacts> contacts) {
        this.mContacts = contacts;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_link_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
        link_contacts_avatar = (RecyclerView) view.findViewById(R.id.link_contacts_avatar);
    }

    /**
     * The layout-params cast below requires the recycler view's parent in activity_link_main to be
     * a RelativeLayout, or it throws ClassCastException.
     */
    private void initEvent() {
        //设置列表高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) link_contacts_avatar.getLayoutParams();
        // With seven contacts the list gets the mc_dp_200 height, the mc_dp_30 margin and 6
        // columns; with five or fewer it gets mc_dp_120, mc_dp_50 and 10 columns.
        layoutParams.height = mContacts.size() > 5 ? ResourcesUtils.getDimen(R.dimen.mc_dp_200)
                : ResourcesUtils.getDimen(R.dimen.mc_dp_120);
        layoutParams.topMargin = mContacts.size() > 5 ? ResourcesUtils.getDimen(R.dimen.mc_dp_30)
                : ResourcesUtils.getDimen(R.dimen.mc_dp_50);
        link_contacts_avatar.setLayoutParams(layoutParams);

        link_contacts_avatar.setLayoutManager(new GridLayoutManager(getActivity(), mContacts.size() > 5 ? 6 : 10));
        mLinkMainAdapter = new LinkMainAdapter(mContacts);
        link_contacts_avatar.setAdapter(mLinkMainAdapter);
    }

    protected LinkMainPresenter initPresenter() {
        return new LinkMainPresenter(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {

    }


}
