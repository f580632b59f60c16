/*
 * Shows area streetscape groups in a vertical list. The data is requested as soon as the view is
 * created, by passing 1 to HomePresenter's loadAreaStreetsCapes. The reply arrives in
 * getStreetCapesArea, which passes a non-empty list to the adapter; the input-tip and poster
 * callbacks of HomeView are empty here. initHometown must build the adapter before the load
 * starts, because the reply writes into it.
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
import com.dorvivik.main.adapter.HometownAdapter;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.List;

/** @Description:本地 */
public class HometownStreetFragment extends BaseFragment implements HomeView {
    public View rootView;
    public HomePresenter presenter;
    public RecyclerView rv_hometown_list;
    public HometownAdapter hometownAdapter;

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null)presenter = new HomePresenter(this);
        return presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the list lookup happen only on the first call, and later calls hand back
        // the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hometown_street,container,false);
            rv_hometown_list = rootView.findViewById(R.id.rv_hometown_list);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView,savedInstanceState);
        initHometown();
        // This load runs on every onViewCreated, unlike the global list, which waits for first
        // visibility. It is skipped if getPresenter has not yet made the presenter.
        if (presenter!= null)presenter.loadAreaStreetsCapes(1);
    }

    private void initHometown() {
        hometownAdapter = new HometownAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv_hometown_list.setLayoutManager(layoutManager);
        rv_hometown_list.setAdapter(hometownAdapter);
    }

    @Override
    public void assistantInputtipsSuccess(GdInputTipP gdInputTipP) {

    }

    @Override
    public void getPostersSuccess(HomePosterP postersP) {

    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> areaStreetscapes) {
        // A null or empty reply leaves the current rows unchanged.
        if (areaStreetscapes == null || areaStreetscapes.size() <= 0)return;
        hometownAdapter.setData(areaStreetscapes);
    }
}
