package lib.core.fragment;

/**
 * 承载 CoreFragment 的界面
 */
public interface FragmentView {
}
