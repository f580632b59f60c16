/*
 * Full-screen dialog that lists popular scenic spots in a vertical RecyclerView. The caller hands
 * over the list with setStreetCapesHot before the dialog is shown, and initView passes it to the
 * adapter. Tapping an item opens the spot's URL for VIP users, or a purchase page for everyone
 * else, and then closes the dialog; the close icon and view_all also close it.
 */
package com.dorvivik.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.framework.base.listener.OnItemClickListener;
import lib.core.base.util.AppInstallChecker;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.HotScenicSpotAdapter;
import com.app.baseproduct.dialog.BaseDialogFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;

import java.util.List;

public class HotScenicSpotFragmentDialog extends BaseDialogFragment implements View.OnClickListener{

    public View view_all;
    public RecyclerView recyclerView;
    public ImageView image_close_hot_scenic;
    public HotScenicSpotAdapter adapter;
    public List<AreaStreetsCapesB> streetCapesHot;

    @Override
    public void initConfign() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_main_hot_scenic;
    }

    @Override
    public void initView(View view) {

        image_close_hot_scenic = view.findViewById(R.id.image_close_hot_scenic);
        this.recyclerView = view.findViewById(R.id.recy_hot_scenic);
        this.view_all = view.findViewById(R.id.view_all);
        image_close_hot_scenic.setOnClickListener(this);
        view_all.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotScenicSpotAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Only data set before initView reaches the adapter; a later setStreetCapesHot call does
        // not refresh the list.
        if (streetCapesHot != null) {
            adapter.setData(streetCapesHot);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int type, Object obj) {
                // The VIP check runs at tap time, so a membership change while the dialog is open
                // takes effect on the next tap.
                if (!CardRuntimeData.getInstance().getIsVip()) {
                    //非VIP跳转购买页面
                    AppInstallChecker.openUrl("url://m/products/index?source=7");
                } else {
                    // The adapter is expected to pass the tapped AreaStreetsCapesB as the object
                    // argument.
                    AreaStreetsCapesB areaStreetsCapesB = (AreaStreetsCapesB) obj;
                    AppInstallChecker.openUrl(areaStreetsCapesB.getUrl());
                }
                // Runs on both branches, so any item tap closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close_hot_scenic || v.getId() == R.id.view_all) {
            dismiss();
        }
    }

    public void setStreetCapesHot(List<AreaStreetsCapesB> streetCapesHot) {
        this.streetCapesHot = streetCapesHot;
    }
}
