/*
 * Holds a notice's texts and one click listener given at construction, and onCreate fills
 * R.layout.dialog_emergency from them. The date line joins the two date strings as "open ~ end".
 * The listener goes onto the single button as it is, with no fallback, so closing the dialog is
 * left to that listener.
 */
package com.calvoto.gcounty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Translucent, non-cancelable notice dialog: title, comment and the notice's period, with a single
 * button that runs the listener given at construction.
 */
public class EmergencyDialog extends Dialog {

    private String mTitle;
    private String mComment;
    private String mOpenDate;
    private String mEndDate;

    private View.OnClickListener mRightClickListener;

    public EmergencyDialog(Context context, String title, String comment, String openDate, String endDate,
                           View.OnClickListener rightListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.mTitle = title;
        this.mComment = comment;
        this.mOpenDate = openDate;
        this.mEndDate = endDate;
        this.mRightClickListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        // Same window set-up as CustomDialog: 0.8 dim behind, and no cancel by back key or outside
        // touch.
        setCancelable(false);
        setContentView(R.layout.dialog_emergency);

        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_content)).setText(mComment);
        ((TextView) findViewById(R.id.tv_date)).setText(mOpenDate + " ~ " + mEndDate);

        // The button is a RelativeLayout in this layout, not a Button; a null listener leaves a
        // click on it doing nothing.
        RelativeLayout btn_right = findViewById(R.id.btn_right);
        btn_right.setOnClickListener(mRightClickListener);
    }
}
