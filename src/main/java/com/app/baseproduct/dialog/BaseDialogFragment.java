/*
 * Fragment dialog base: onCreateView inflates the subclass layout and hands it to initView, and
 * onStart applies the window settings once the dialog window exists.
 */
package com.app.baseproduct.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗基类：子类给出布局、初始化界面，窗口建好后设置窗口参数
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void initView(View view);

    /** 窗口参数（位置、大小、动画） */
    public abstract void initConfign();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        // initConfign runs after super.onStart, when the dialog and its window have already been
        // created.
        super.onStart();
        initConfign();
    }

    public void show(FragmentManager manager) {
        // The simple class name is used as the fragment tag, so every instance of one subclass
        // shares the same tag.
        show(manager, getClass().getSimpleName());
    }
}
