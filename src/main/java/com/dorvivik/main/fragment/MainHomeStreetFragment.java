/*
 * Shows a two-column grid of area streetscapes under a refresh layout, plus a map search view that
 * opens HistoricalTrackActivity when tapped. StreetCapesAreaPresenter loads the areas through
 * loadAreaStreetsCapesV2, both when the view is created and on each pull. The reply comes back
 * through streetCapesAreaV2 into the adapter, and requestDataFinish stops the refresh spinner.
 * onViewCreated relies on getPresenter having set presenter and on onCreateView having found the
 * views it wires up.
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

import app.presenter.StreetCapesAreaPresenter;
import app.main.ui.view.StreetCapesAreaView;
import lib.core.presenter.BaseCallbackHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dorvivik.main.R;
import com.dorvivik.main.activity.HistoricalTrackActivity;
import com.dorvivik.main.adapter.MainHomeStreetAdapter;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** @Description:街景首页 */
public class MainHomeStreetFragment extends BaseFragment implements StreetCapesAreaView, View.OnClickListener {

    public View rootView;
    public StreetCapesAreaPresenter presenter;
    public RecyclerView rv_hometown_list;
    public MainHomeStreetAdapter adapter;
    public SmartRefreshLayout refresh_view;
    public View view_map_search;

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null) {
            presenter = new StreetCapesAreaPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the inflation is cached. The three lookups below run every time, so the fields
        // match the tree that is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_home_street, container, false);
        }
        rv_hometown_list = rootView.findViewById(R.id.rv_hometown_list);
        refresh_view = rootView.findViewById(R.id.refresh_view);
        view_map_search = rootView.findViewById(R.id.view_map_search);
        return rootView;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Load-more is off because each V2 reply replaces the full adapter list; only
        // pull-to-refresh requests it again.
        refresh_view.setEnableLoadMore(false);
        refresh_view.setEnableRefresh(true);
        view_map_search.setOnClickListener(this);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadAreaStreetsCapesV2();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        rv_hometown_list.setLayoutManager(gridLayoutManager);
        adapter = new MainHomeStreetAdapter(getContext());
        rv_hometown_list.setAdapter(adapter);
        presenter.loadAreaStreetsCapesV2();
    }

    @Override
    public void streetCapesAreaV2(AreaStreetsCapesP areaStreetscapesP) {
        // A reply without an area list keeps the current grid. The adapter check covers a reply
        // that arrives before onViewCreated has built the adapter.
        if (areaStreetscapesP.getArea_streetscapes() != null) {
            if (adapter != null) {
                adapter.setData(areaStreetscapesP.getArea_streetscapes());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This class is the shared click listener, so the view id selects the action. Only the map
        // search view is handled; any other id does nothing.
        if (id == R.id.view_map_search) {
            goTo(HistoricalTrackActivity.class);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // refresh_view stays null until onCreateView runs, so the spinner is stopped only once it
        // exists.
        if (refresh_view != null) {
            refresh_view.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both lifecycle overrides only call the base class, so showing or hiding the fragment does
     * not reload the grid. New data comes only from the initial load or a pull.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
