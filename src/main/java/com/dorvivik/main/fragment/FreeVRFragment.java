/*
 * Shows free streetscape entries in a two-column grid under a pull-to-refresh layout, with
 * load-more turned off. The presenter made by getPresenter fetches the list when the view is first
 * created and again on each pull. Its reply arrives in getStreetsCapesFreeScu, which replaces the
 * adapter contents, and requestDataFinish ends the refresh spinner. The presenter and refresh
 * layout are shared fields, so getPresenter and onCreateView must have run before addViewAction
 * and onViewCreated use them.
 */
package com.dorvivik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.FreeStreetsCapePresenter;
import app.main.ui.view.StreetsCapeFreeView;
import lib.core.presenter.BaseCallbackHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.FreeVRAdapter;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class FreeVRFragment extends BaseFragment implements StreetsCapeFreeView {
    public FreeVRAdapter adapter;
    public FreeStreetsCapePresenter presenter;
    public View rootView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Load-more stays off because each reply replaces the whole adapter list rather than
        // appending to it, so pull-to-refresh is the only way to reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadFreeStreetsCapes();
            }
        });
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // refreshLayout is set only once onCreateView has run, and the null check covers a request
        // that ends before then.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null){
            presenter = new FreeStreetsCapePresenter(this);
        }
        return presenter;
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if the fragment's view is created
        // again. The two lookups below still run on every call, so the fields always point into
        // that same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free_vr,container,false);
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout_free_vr);
        recyclerView = rootView.findViewById(R.id.rv_free_vr_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),  2,  GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FreeVRAdapter(getContext());
        recyclerView.setAdapter(adapter);
        presenter.loadFreeStreetsCapes();
    }

    @Override
    public void getStreetsCapesFreeScu(List<StreetsCapeB> streetscapes) {
        // A null recyclerView means onCreateView has not run yet, so the reply is dropped instead
        // of shown.
        if (recyclerView == null) return;
        if (adapter != null)adapter.setData(streetscapes);
    }
}
