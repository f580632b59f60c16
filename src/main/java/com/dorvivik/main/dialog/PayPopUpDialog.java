/*
 * Dialog showing a single pay image that can be cancelled by a tap outside or the back key;
 * tapping the image calls the listener with the dialog itself, so the listener can close it.
 */
package com.dorvivik.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvivik.main.R;

public class PayPopUpDialog extends Dialog implements View.OnClickListener{
    
    public ImageView imagePay;
    public OnPayClickListener payListener;

    public PayPopUpDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        // The content view has to be set before initViews, because findViewById there looks inside
        // this layout.
        setContentView(R.layout.dialog_pay_pop_up);
        initViews();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setPayListener(OnPayClickListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.image_pay){
            // Without a listener a tap on the image does nothing; the dialog stays open.
            if(payListener!=null){
                payListener.onPay(this);
            }
        }
    }

    private void initViews() {
        imagePay = findViewById(R.id.image_pay);

        imagePay.setOnClickListener(this);
    }

    public interface OnPayClickListener{
        void onPay(Dialog dialog);
    }
}
