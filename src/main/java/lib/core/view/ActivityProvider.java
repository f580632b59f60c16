/*
 * View contract that adds access to the hosting Activity on top of FragmentView.
 */
package lib.core.view;

import android.app.Activity;

import lib.core.fragment.FragmentView;

/**
 * 能提供 Activity 的界面
 */
public interface ActivityProvider extends FragmentView {
    Activity getActivity();
}
