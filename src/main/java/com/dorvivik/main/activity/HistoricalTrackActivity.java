/*
 * Search screen that fills one list from two sources: saved history while the trimmed input is
 * empty, and input tips from the presenter while the user types. showPlaces keeps places and the
 * adapter's names in the same order, so a tapped row's position picks the matching place. That
 * place is saved to history and stored in CardRuntimeData, and the screen closes. Tips arrive
 * later in assistantInputtipsSuccess, which drops any tip without a coordinate pair.
 */
package com.dorvivik.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.main.ui.view.HomeView;
import app.presenter.HomePresenter;

import com.dorvivik.main.R;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索：输入时列出输入提示，输入框为空时列出搜索历史；选中的地点记入历史，交给地图页显示后返回
 */
public class HistoricalTrackActivity extends BaseActivity implements HomeView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created lazily by getPresenter. onCreateContent reads this field directly, so getPresenter
     * must have run before it, or loading the history fails on null.
     */
    public HomePresenter presenter;
    public EditText etSearch;
    public TextView tvHistoryTitle;
    public ListView lvSearch;
    public ArrayAdapter<String> adapter;
    // 列表当前显示的地点，和 adapter 里的名称一一对应
    public List<SearchDate> places = new ArrayList<>();

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_historical_track);
        etSearch = findViewById(R.id.et_search);
        tvHistoryTitle = findViewById(R.id.tv_search_history_title);
        lvSearch = findViewById(R.id.lv_search);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        // Each row inflates item_search_place and shows its string in tv_search_place_name.
        adapter = new ArrayAdapter<>(this, R.layout.item_search_place, R.id.tv_search_place_name);
        lvSearch.setAdapter(adapter);
        lvSearch.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and brings back the
                // history.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showPlaces(presenter.loadHistory(), true);
                } else {
                    presenter.loadInputTips(keyword);
                }
            }
        });
        // The first list shown is the history, with its title visible.
        showPlaces(presenter.loadHistory(), true);
    }

    private void showPlaces(List<SearchDate> list, boolean history) {
        // Copied, so later changes to the list passed in cannot move rows out of line with the
        // adapter's names.
        places = new ArrayList<>(list);
        tvHistoryTitle.setVisibility(history ? View.VISIBLE : View.GONE);
        // Cleared and refilled one item at a time; ArrayAdapter tells the ListView about each
        // change.
        adapter.clear();
        for (SearchDate place : places) {
            adapter.add(place.name);
        }
    }

    @Override
    public void assistantInputtipsSuccess(GdInputTipP gdInputTipP) {
        // 回复到达时输入框已清空的，仍显示历史
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            return;
        }
        // Only tips with a usable location make it into the new list.
        List<SearchDate> list = new ArrayList<>();
        if (gdInputTipP.getTips() != null) {
            for (GdInputTipB tip : gdInputTipP.getTips()) {
                // location 为 "经度,纬度"，没有坐标的提示（如行政区名称）不能在地图上显示
                if (TextUtils.isEmpty(tip.getLocation()) || !tip.getLocation().contains(",")) {
                    continue;
                }
                // Example: "116.397,39.909" splits into lon 116.397 and lat 39.909, in that order.
                String[] lonLat = tip.getLocation().split(",");
                SearchDate place = new SearchDate();
                place.name = tip.getName();
                place.lon = Double.parseDouble(lonLat[0]);
                place.lat = Double.parseDouble(lonLat[1]);
                list.add(place);
            }
        }
        // Passing false hides the history title while tips are shown; an empty list leaves no
        // rows.
        showPlaces(list, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into places because showPlaces filled both lists in the same
        // order.
        SearchDate place = places.get(position);
        presenter.addHistory(place);
        // Stored in the shared runtime data before finish, so it is already in place when this
        // screen closes.
        CardRuntimeData.getInstance().setSearchDate(place);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    /**
     * Required by HomeView; this screen shows no posters or street-view areas, so these callbacks
     * do nothing.
     */
    @Override
    public void getPostersSuccess(HomePosterP homePosterP) {
    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> list) {
    }

    @Override
    public HomePresenter getPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        return presenter;
    }
}
