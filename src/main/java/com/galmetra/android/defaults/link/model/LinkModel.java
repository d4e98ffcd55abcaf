/*
 * Fetches data for the link screen and reports each result to the LinkPresenter given to the
 * constructor: the full contact list, the user terminal list and the current concurrent link
 * count. Each method builds an Observable, applies RxJavaUtil.applySchedulers and stores the
 * subscription in the inherited mSubscription, so a later call replaces the reference kept from an
 * earlier one. Errors are turned into AppErrorInfo by ThrowableUtil before reaching a presenter
 * failure callback.
 */
package com.galmetra.android.defaults.link.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class LinkModel extends BaseMVPModel{

    /**
     * Receives every success and failure callback; assigned only in the constructor.
     */
    private LinkPresenter mPresenter;


    public LinkModel(LinkPresenter linkPresenter){
        this.mPresenter = linkPresenter;
    }


    public void getAllContacts() {
        // Observable.just evaluates isNeedToUpdateContacts() when getAllContacts is called, not
        // when the chain is subscribed, so the source choice is fixed up front.
        Observable<Boolean> observable = Observable.just(EimUtil.isNeedToUpdateContacts());
        mSubscription = observable.flatMap(new Func1<Boolean, Observable<List<EimContacts>>>() {
            @Override
            public Observable<List<EimContacts>> call(Boolean isNeedToUpdateFromServer) {
                Observable<List<EimContacts>> observable;
                // True loads the list from EimService for the current corp code; false reuses the
                // contacts stored locally.
                if (isNeedToUpdateFromServer) {
                    EimService eimService = ServiceManager.getService(EimService.class);
                    observable = eimService.loadAllContactsWithPinyin(MainApplication.getCorpCode());
                } else {
                    observable = Observable.just(ContactsLocalDataSource.getAllContacts());
                }
                return observable;
            }
        }).compose(RxJavaUtil.<List<EimContacts>>applySchedulers()).subscribe(new Observer<List<EimContacts>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mPresenter.getAllContactsFailed(errorInfo);
            }

            @Override
            public void onNext(List<EimContacts> eimContactses) {
                // Pinyin is filled in, the list sorted with PinyinComparator, handed to the
                // presenter, and only then saved, so the local copy read on the next non-update
                // call is already sorted.
                if (ListUtil.isNotEmptyList(eimContactses)) {
                    EimUtil.fillPinYin(eimContactses);
                    Collections.sort(eimContactses, new PinyinComparator());
                    mPresenter.getAllContactsSuccess(eimContactses);
                    ContactsLocalDataSource.saveContactsList(eimContactses);
                } else {
                    // An empty result is reported as a failure with cause "获取所有联系人失败" (failed to
                    // get all contacts), and nothing is saved.
                    AppErrorInfo errorInfo = new AppErrorInfo();
                    errorInfo.setCause("获取所有联系人失败");
                    mPresenter.getAllContactsFailed(errorInfo);
                }
            }
        });
    }



    /**
     * 获取连线终端列表
     */
    public void getLinkTerminal(){
        LinkService linkService = ServiceManager.getService(LinkService.class);
        OpenLinkTerminal openLinkTerminal = new OpenLinkTerminal();
        // The request object only filters by search type, limiting the listing to "USER"
        // terminals.
        openLinkTerminal.setSearchType("USER");
        Observable<List<OpenLinkTerminal>> observable = linkService.listTerminal(openLinkTerminal);
        mSubscription = observable.compose(RxJavaUtil.<List<OpenLinkTerminal>>applySchedulers())
                .subscribe(new Observer<List<OpenLinkTerminal>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getLinkTerminalFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<OpenLinkTerminal> openLinkTerminals) {
                        // The server list is passed on unchanged, without sorting or filtering.
                        mPresenter.getLinkTerminalSuccess(openLinkTerminals);
                    }
                });
    }

    /**
     * 获取当前连线并发数
     */
    public void getCurrentConcurrent(){
        LinkService linkService = ServiceManager.getService(LinkService.class);
        // The service yields a single count of links currently in progress.
        Observable<Integer> observable = linkService.getCurrentConcurrent();
        mSubscription = observable.compose(RxJavaUtil.<Integer>applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getLinkTerminalFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The count reaches the presenter as-is.
                        mPresenter.getCurrentConcurrentSuccess(integer);
                    }
                });
    }

}
