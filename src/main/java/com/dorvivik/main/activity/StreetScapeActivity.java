/*
 * Detail screen for one handpicked item. The CoordinateForm passed in supplies the id and title,
 * and the presenter fetches the details. The result fills a header and a two-column grid of
 * scenery images. onCreateContent binds the views before reading the parameter, because the title
 * view must exist when the form's title is applied. getDateSuccess then sends the response to
 * setHeadView and VRDetailAdapter.
 */
package com.dorvivik.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ui.view.HandpickDetailView;
import app.presenter.HandpickDetailPresenter;
import lib.base.product.util.ImageLoader;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.VRDetailAdapter;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.protocol.HandpickDetailP;

public class StreetScapeActivity extends BaseActivity implements HandpickDetailView, View.OnClickListener {

    public HandpickDetailPresenter presenter;
    public CoordinateForm coordinateForm;
    public RecyclerView recyclerView;
    public VRDetailAdapter vrDetailAdapter;
    public TextView tvName, tvDesc;
    public ImageView ivBack;
    public TextView tvTitle;
    public ImageView image_vr_detail_bg;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_street_scape);
        recyclerView = findViewById(R.id.rv_street_scape);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        vrDetailAdapter = new VRDetailAdapter(this);
        // Must run before the form is read: it binds tvTitle, which is set a few steps later, and
        // wires the back button.
        setHeadView();

        setViewPadding();
        recyclerView.setAdapter(vrDetailAdapter);
        // With no parameter nothing is requested, and the header and grid stay empty.
        coordinateForm = (CoordinateForm) getParam();
        if (coordinateForm != null) {
            // presenter is expected to be set already by getPresenter; refresh(true) starts the
            // load whose result arrives in getDateSuccess.
            presenter.setHandpickId(coordinateForm.getId());
            tvTitle.setText(coordinateForm.getTitle());
            presenter.refresh(true);
        }
    }

    @Override
    public void getDateSuccess(HandpickDetailP handpickDetailP) {
        setHeadView(handpickDetailP);
        // A null image list leaves the adapter's current data untouched instead of clearing it.
        if (handpickDetailP.getScenery_images() != null) {
            vrDetailAdapter.setData(handpickDetailP.getScenery_images());
        }
    }

    /**
     * An empty result changes nothing on screen.
     */
    @Override
    public void getDateNull() {

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();

    }

    @Override
    public HandpickDetailPresenter getPresenter() {
        if (null == presenter) {
            presenter = new HandpickDetailPresenter(this);
        }
        return presenter;
    }

    private void setHeadView() {

        tvName = findViewById(R.id.tv_vr_detail_name);
        tvDesc = findViewById(R.id.tv_vr_detail_desc);
        ivBack = findViewById(R.id.iv_title_back);
        tvTitle = findViewById(R.id.tv_title_content);
        image_vr_detail_bg = findViewById(R.id.image_vr_detail_bg);
        ivBack.setOnClickListener(this);
        ivBack.setImageResource(R.drawable.icon_title_bar_back);
    }

    public void setHeadView(HandpickDetailP handpickDetailP) {
        tvName.setText(handpickDetailP.getTitle());
        tvDesc.setText(handpickDetailP.getDescribe());
        // The background is loaded only for a non-empty URL; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(handpickDetailP.getBackground_url())) {
            ImageLoader.loadImage(this, handpickDetailP.getBackground_url(), image_vr_detail_bg);
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so its id is the one case handled.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
