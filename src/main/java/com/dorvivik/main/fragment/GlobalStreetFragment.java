/*
 * Shows area streetscape groups in a vertical list that does not scroll by itself and does not
 * take part in nested scrolling. Its HomePresenter loads the data only the first time the fragment
 * becomes visible, passing 4 to loadAreaStreetsCapes. The reply reaches getStreetCapesArea, which
 * hands a non-empty list to the adapter. The input-tip and poster callbacks of HomeView are empty,
 * so those replies change nothing here.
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

import app.presenter.HomePresenter;
import app.main.ui.view.HomeView;
import lib.core.presenter.BaseCallbackHandler;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.GlobalStreetAdapter;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.List;

public class GlobalStreetFragment extends BaseFragment implements HomeView {

    public View rootView;
    public HomePresenter presenter;
    public RecyclerView rv_global_list;
    public GlobalStreetAdapter adapter;

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null)presenter = new HomePresenter(this);
        return presenter;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the list lookup happen only on the first call. Later calls return the same
        // cached tree, with rv_global_list unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_global_street,container,false);
            rv_global_list = rootView.findViewById(R.id.rv_global_list);
        }
        return rootView;
    }
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView,savedInstanceState);
        initGlobalList();
    }
    private void initGlobalList() {
        adapter = new GlobalStreetAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            // Returning false here, together with disabling nested scrolling below, keeps the list
            // from consuming vertical drags itself.
            @Override
            public boolean canScrollVertically() {
                //禁止上下滑动
                return false;
            }
        };
        rv_global_list.setLayoutManager(layoutManager);
        rv_global_list.setNestedScrollingEnabled(false);
        rv_global_list.setAdapter(adapter);

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // If getPresenter has not yet created the presenter, no load starts and the list stays
        // empty.
        if (presenter != null)presenter.loadAreaStreetsCapes(4);
    }

    @Override
    public void assistantInputtipsSuccess(GdInputTipP gdInputTipP) {

    }

    @Override
    public void getPostersSuccess(HomePosterP postersP) {

    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> areaStreetscapes) {
        // A null or empty reply is ignored, so any rows the adapter already holds stay on screen.
        if (areaStreetscapes == null || areaStreetscapes.size() <= 0)return;
        adapter.setData(areaStreetscapes);
    }
}
