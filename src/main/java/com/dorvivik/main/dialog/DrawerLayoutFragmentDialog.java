/*
 * Full-screen dialog for choosing between satellite and standard map display. The caller passes
 * the current map type with setType before showing it, and initView marks that option as selected.
 * Picking the other option updates the icons, reports the new AMap type constant to the listener
 * and closes the dialog; picking the current option or tapping view_all only closes it.
 */
package com.dorvivik.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import common.framework.base.listener.OnItemClickListener;

import com.dorvivik.main.R;
import com.amap.api.maps.AMap;
import com.app.baseproduct.dialog.BaseDialogFragment;

public class DrawerLayoutFragmentDialog extends BaseDialogFragment implements View.OnClickListener{

    public View view_main_left_satellite, view_main_left_standard,view_all;
    public ImageView image_main_left_satellite, image_main_left_standard;
    public OnItemClickListener onClickListener;
    /**
     * Holds the map type set by the caller; onClick compares against it but never updates it.
     */
    public int type;
    @Override
    public void initConfign() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen size with a transparent background, so the layout itself draws the visible
        // panel and view_all can catch taps around it.
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_main_left;
    }

    @Override
    public void initView(View view) {

        view_main_left_satellite = view.findViewById(R.id.view_main_left_satellite);
        view_main_left_standard = view.findViewById(R.id.view_main_left_standard);
        image_main_left_satellite=view.findViewById(R.id.image_main_left_satellite);
        image_main_left_standard=view.findViewById(R.id.image_main_left_standard);
        view_all=view.findViewById(R.id.view_all);
        view_main_left_satellite.setOnClickListener(this);
        view_main_left_standard.setOnClickListener(this);
        view_all.setOnClickListener(this);
        // Reads the field set by setType, so setType must be called before the view is created to
        // show the right selection.
        showType(type);
    }

    /**
     * Types other than satellite and normal leave the icons as the layout defines them.
     */
    private void showType(int type){
        if (type==AMap.MAP_TYPE_SATELLITE){
            image_main_left_satellite.setImageResource(R.drawable.image_select_stellite);
            image_main_left_standard.setImageResource(R.drawable.image_unselect_stabdard);
        }else if (type==AMap.MAP_TYPE_NORMAL){
            image_main_left_satellite.setImageResource(R.drawable.image_unselect_stellite);
            image_main_left_standard.setImageResource(R.drawable.image_select_stabdard);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.view_main_left_satellite){
            if (type!=AMap.MAP_TYPE_SATELLITE){
                showType(AMap.MAP_TYPE_SATELLITE);
                if (onClickListener!=null){
                    // The map type is passed as the first argument and the object argument is
                    // always null.
                    onClickListener.onItemClick(AMap.MAP_TYPE_SATELLITE,null);
                }
            }
            // The dialog closes whether or not the selection changed.
            dismiss();
        }else if (v.getId()==R.id.view_main_left_standard){
            if (type!=AMap.MAP_TYPE_NORMAL){
                showType(AMap.MAP_TYPE_NORMAL);
                if (onClickListener!=null){
                    onClickListener.onItemClick(AMap.MAP_TYPE_NORMAL,null);
                }
            }
            dismiss();
        } else if (v.getId()==R.id.view_all){
            dismiss();
        }
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setType(int type){
            this.type=type;
    }
}
