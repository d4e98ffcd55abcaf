package com.galmetra.lib.base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.lib.base.utils.LoadingUtils;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: sets the layout under a title bar (hidden until a title or the back
 * button is asked for), then runs initData, initView and startLoad; registers with EventBus when
 * useEventBus answers true. Java, so that Kotlin subclasses have both mContext and getMContext().
 */
public abstract class BaseActivity extends SupportActivity implements IBaseView {
    protected Context mContext;
    private LinearLayout titleBar;
    private TextView titleView;
    private TextView leftView;

    protected abstract int layoutId();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void startLoad() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setVisibility(View.GONE);
        leftView = new TextView(this);
        leftView.setText("返回");
        leftView.setPadding(30, 30, 30, 30);
        leftView.setVisibility(View.GONE);
        titleView = new TextView(this);
        titleView.setTextSize(17);
        titleBar.addView(leftView);
        titleBar.addView(titleView);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutId(), content, true);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (useEventBus()) EventBus.getDefault().register(this);
        initData();
        initView();
        startLoad();
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    public Context getMContext() {
        return mContext;
    }

    /** Shows the title bar with this title. */
    public void setActTitle(CharSequence title) {
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /** Shows the title bar's back button, which acts as the back key. */
    public void setLeftViewShowAndListener() {
        titleBar.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(v -> onBackPressedSupport());
    }

    @Override
    public void showLoading() {
        LoadingUtils.INSTANCE.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.INSTANCE.dismissLoading();
    }
}
