/*
 * Shows the link screen: a contact count, a list of open link terminals, and entry points to the
 * contacts, create and terminal detail screens. On creation it binds the views, then asks the
 * presenter for contacts and terminals, and the presenter answers through the LinkView methods
 * here. The list stored by showContactsList gates both the contacts row and the create button. The
 * create button goes through a presenter round trip whose setCurrentConcurrent callback starts
 * LinkCreateActivity. Terminal rows open a detail screen carrying the tapped terminal.
 */
package com.galmetra.android.defaults.link.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;
import com.galmetra.android.defaults.dis.view.FullyLinearLayoutManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.adapter.LinkAdapter;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;
import com.galmetra.android.defaults.link.view.LinkView;

import java.io.Serializable;
import java.util.List;

public class LinkActivity extends BaseMVPActivity<LinkPresenter> implements LinkView {
    private RecyclerView link_recycler_view;
    private LinearLayout link_contacts;
    private LinkAdapter linkAdapter;
    private FullyLinearLayoutManager linearLayoutManager;
    private TextView contacts_size, link_terminal_text;
    private ImageView link_create_peoples, link_terminal_line;
    private LinearLayout dis_return_btn;
    /**
     * Set by showContactsList; both click handlers check it before navigating.
     */
    private List<EimContacts> contactsList ;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        // initView must run before initEvent, which attaches listeners to the views that initView
        // looks up.
        initView();
        initEvent();
    }


    @Override
    protected LinkPresenter initPresenter() {
        return new LinkPresenter(this);
    }


    private void initView() {
        link_contacts = (LinearLayout) findViewById(R.id.link_contacts);
        contacts_size = (TextView) findViewById(R.id.contacts_size);
        link_create_peoples = (ImageView) findViewById(R.id.link_create_peoples);
        link_recycler_view = (RecyclerView) findViewById(R.id.link_recycler_view);
        link_terminal_text = (TextView) findViewById(R.id.link_terminal_text);
        dis_return_btn = (LinearLayout) findViewById(R.id.dis_return_btn);
        link_terminal_line = (ImageView) findViewById(R.id.link_terminal_line);
    }

    private void initEvent() {
        mPresenter.loadContactsData();
        mPresenter.getLinkTerminal();
        // The contacts row and the create button only act once contactsList holds a list that
        // ListUtil.isEmptyList does not report as empty.
        link_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ListUtil.isEmptyList(contactsList)){
                    Intent intent = new Intent(LinkActivity.this, LinkContactsActivity.class);
                    startActivity(intent);
                }
            }
        });
        link_create_peoples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the current count first. The create screen opens only after
                // setCurrentConcurrent is called with a non-null value.
                if(!ListUtil.isEmptyList(contactsList)){
                    mPresenter.getCurrentConcurrent();
                }
            }
        });
        dis_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showContactsList(List<EimContacts> contacts) {
        // contacts must not be null, because its size is read before it is stored.
        contacts_size.setText(String.valueOf(contacts.size()));
        contactsList = contacts;
    }

    @Override
    public void showTerminalList(List<OpenLinkTerminal> openLinkTerminals) {
        // An empty terminal list leaves the header text, divider and recycler untouched, so no
        // item listener exists and toTerminalDetail cannot be reached.
        if(!ListUtil.isEmptyList(openLinkTerminals)){
            link_terminal_text.setVisibility(View.VISIBLE);
            link_terminal_line.setVisibility(View.VISIBLE);
            // Each call builds a fresh adapter and layout manager and replaces those on the
            // recycler view.
            linkAdapter = new LinkAdapter(this);
            linkAdapter.setDatas(openLinkTerminals);
            linearLayoutManager = new FullyLinearLayoutManager(this);
            link_recycler_view.setLayoutManager(linearLayoutManager);
            link_recycler_view.setAdapter(linkAdapter);
            linkAdapter.setItemListener(new RecycleViewItemListener() {
                @Override
                public void onItemClick(int position) {
                    toTerminalDetail(position);

                }
                @Override
                public boolean onItemLongClick(int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        }
    }

    @Override
    public void setCurrentConcurrent(Integer concurrent) {
        Intent intent = new Intent(LinkActivity.this, LinkCreateActivity.class);
        // Integer is Serializable, so Java picks the putExtra(String, Serializable) overload here
        // without unboxing; the presenter passes only non-null counts to this method.
        intent.putExtra("current", concurrent);
        startActivity(intent);
    }

    private void toTerminalDetail(int position) {
        Intent intent = new Intent(this, LinkTerminalDetailActivity.class);
        // position indexes the adapter's own data list, the one set in showTerminalList; the cast
        // throws ClassCastException if that OpenLinkTerminal item is not Serializable.
        intent.putExtra("linkTerminal", (Serializable) linkAdapter.getDatas().get(position));
        startActivity(intent);
    }

}
