/*
 * Translucent, non-cancelable full-screen dialog that shows the dialog_permission layout with one
 * button. The listener given to the constructor is stored and attached to btn_right when onCreate
 * runs on the first show, so it must be supplied at construction.
 */
package com.calvoto.gcounty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class PermissionDialog extends Dialog {
    private RelativeLayout mRightButton;
    private View.OnClickListener mRightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window's attributes, dimming the screen behind the
        // dialog to 80%.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
        // Back presses and outside taps do not close the dialog; it stays open unless the button's
        // listener dismisses it.
        setCancelable(false);
        setContentView(R.layout.dialog_permission);

        mRightButton = findViewById(R.id.btn_right);
        mRightButton.setOnClickListener(mRightClickListener);
    }

    public PermissionDialog(Context context, View.OnClickListener singleListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mRightClickListener = singleListener;
    }
}
