/*
 * Shows a paged streetscape list with pull-to-refresh and load-more. The first page is requested
 * with refresh(true) when the view is created and with refresh(false) on each pull, while
 * load-more asks the presenter for the next page. getDateSuccess reads presenter.isNeedLoad() to
 * decide between two paths: the reply either replaces the list and ends the refresh, or is
 * appended and ends the load-more. getDateNull switches load-more off. The presenter and refresh
 * layout must already be set by getPresenter and onCreateView before addViewAction and
 * onViewCreated run.
 */
package com.dorvivik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StreetsCapePagePresenter;
import app.main.ui.view.StreetsCapeView;
import lib.core.presenter.BaseCallbackHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.GoodVRAdapter;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/** @Description:全景 */
public class GoodVRFragment extends BaseFragment implements StreetsCapeView {
    public GoodVRAdapter adapter;
    public StreetsCapePagePresenter presenter;
    public View rootView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void addViewAction() {
        super.addViewAction();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh(false);
                // getDateNull may have switched load-more off, so each pull turns it back on and
                // paging can start again.
                refreshLayout.setEnableLoadMore(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null){
            presenter = new StreetsCapePagePresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_good_vr,container,false);
        }
        // These lookups run on every call, unlike the inflation above, so both fields stay bound
        // to the cached rootView.
        refreshLayout = rootView.findViewById(R.id.refresh_layout_good_vr);
        recyclerView = rootView.findViewById(R.id.rv_good_vr_list);
       return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodVRAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The initial request passes true, while a pull passes false.
        presenter.refresh(true);
    }

    @Override
    public void getDateSuccess(StreetsCapeP streetsCapeP) {
        // A null refreshLayout means the view was never created. The reply is dropped before it
        // can touch the adapter, which is only made in onViewCreated.
        if (refreshLayout == null)return;
        List<StreetsCapeB> streetscapes = streetsCapeP.getStreetscapes();
        // When isNeedLoad is true, a reply of 10 items replaces whatever is shown and the refresh
        // spinner stops. When it is false, the same 10 items are added after the existing rows and
        // the load-more spinner stops instead.
        if (presenter.isNeedLoad()){
            if (streetscapes != null)adapter.setData(streetscapes);
            refreshLayout.finishRefresh();
        }else{
            if (streetscapes != null)adapter.addData(streetscapes);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDateNull() {
        // With load-more off, no further page requests go out until the next pull turns it back
        // on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // A failed reply reaches only this callback, so the refresh and load-more spinners stop
        // here too.
        if (refreshLayout != null) {
            // Both spinners are stopped because this callback takes no argument and cannot tell
            // which kind of request just ended.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
