package common.framework.base.listener;

/**
 * 列表项 / 对话框选项点击回调
 */
public interface OnItemClickListener {
    /**
     * List adapters such as HotScenicSpotAdapter pass the item position as type.
     */
    void onItemClick(int type, Object obj);
}
