/*
 * Hosts two child pages in a ViewPager linked to a TabLayout with custom label views, plus a
 * poster area. onCreateView inflates the root once and reuses it. onViewCreated rebuilds the title
 * and page lists, attaches the adapter, swaps in styled tab views and installs a listener that
 * restyles tabs on selection, then asks the PosterPresenter for posters. getPostersSuccess shows a
 * small poster inline and may open a dialog for a big one.
 */
package com.dorvivik.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import app.main.ui.view.PosterView2;
import app.presenter.PosterPresenter;
import lib.core.presenter.BaseCallbackHandler;

import com.dorvivik.main.R;
import com.dorvivik.main.adapter.CustomPagerAdapter;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.views.PosterView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * VR
 */
public class VRFragment extends BaseFragment implements PosterView2 {
    /**
     * Index-aligned with fragments, so position i of each must describe the same page.
     * getTabCustomView also reads it for the label text.
     */
    public List<String> titles = new ArrayList<>();
    public List<BaseFragment> fragments = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Assigned only in getPresenter; onViewCreated calls it without a null check.
     */
    public PosterPresenter presenter;
    public CustomPagerAdapter pagerAdapter;
    /**
     * Inflated only while null, so a recreated view reuses the same tree and only re-looks up its
     * children.
     */
    public View rootView;
    public PosterView posterView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vr, container, false);
        }
        tabLayout = rootView.findViewById(R.id.tab_layout_vr);
        viewPager = rootView.findViewById(R.id.view_pager_vr);
        posterView = rootView.findViewById(R.id.poster_view);
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 视图重建时列表重新填，不叠加
        titles.clear();
        fragments.clear();
        titles.add("国内VR");
        titles.add("国外街景");

        // Order must match titles: page 0 is FreeVRFragment under the first title, and page 1 is
        // GoodVRFragment under the second.
        fragments.add(new FreeVRFragment());//国内VR
        fragments.add(new GoodVRFragment());//国外街景

        // The child fragment manager makes the pages belong to this fragment rather than the
        // activity.
        pagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count (2) keeps both pages created while swiping instead
        // of rebuilding them.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has already created one tab per adapter page. Each tab's default
        // label is replaced here by the inflated custom view.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabCustomView(i));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected labels become 16 sp, blue and bold; unselected ones become 14 sp, gray
                // and normal. These match the initial styles from getTabCustomView. The fire icon
                // set there stays on the second tab whether or not it is selected.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null){
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_find_label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(Color.parseColor("#1C60FC"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null){
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_find_label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(getResources().getColor(R.color.gray_666666));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        presenter.loadPosters();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private View getTabCustomView(int index) {
        // Inflated with a null parent because the tab attaches the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_find_goods_label, null);
        TextView textView = view.findViewById(R.id.tv_tab_find_label);
        if (titles != null && index < titles.size()) {
            textView.setText(titles.get(index));
            // Runs for every tab, resetting the pager to page 0 each time so the shown page
            // matches the first tab, which is styled as selected below.
            viewPager.setCurrentItem(0);
            if (index == 0) {
                // The single-argument setTextSize uses sp, so index 0 gets the same 16 sp as the
                // listener's selected style.
                textView.setTextSize(16);
                textView.setTextColor(Color.parseColor("#1C60FC"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setCompoundDrawables(null,null,null,null);
            }else {
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.gray_666666));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (getContext() != null){
                    // Every tab after the first carries the fire icon on the right, drawn at its
                    // intrinsic size.
                    Drawable rightImg = getContext().getDrawable(R.drawable.img_vr_fire);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightImg,null);
                }
            }
        }
        return view;
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Created lazily once with this fragment as its view; later calls reuse it.
        if (null == presenter) {
            presenter = new PosterPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getPostersSuccess(HomePosterP p) {
        // Skipped when the response is null or the activity is missing or finishing, since the
        // dialogs need a live activity. The small poster shows inline or is hidden. A big poster
        // opens NewUserDialog when its collection list is non-empty, otherwise PostersDialog with
        // the whole response.
        if (p != null && mActivity != null && !mActivity.isFinishing()){
            if (p.getPoster_small() != null){
                posterView.setVisibility(View.VISIBLE);
                posterView.setData(p.getPoster_small());
            }else {
                posterView.setVisibility(View.GONE);
            }
            if (p.getPoster_big() == null){
                return;
            }
            if (p.getPoster_big().getCollection_list() != null && p.getPoster_big().getCollection_list().size() > 0){
                NewUserDialog dialog = new NewUserDialog(mActivity);
                dialog.setCollectionList(p.getPoster_big().getCollection_list());
                dialog.show();
            }else {
                PostersDialog dialog = new PostersDialog(mActivity);
                dialog.setPoster(p);
                dialog.show();
            }
        }
    }
}
