/*
 * Passes every argument unchanged to CustomDialog and differs from it only in showing img_main
 * once the dialog is created.
 */
package com.calvoto.gcounty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * CustomDialog with an image above the title.
 */
public class ImageDialog extends CustomDialog {

    public ImageDialog(Context context, String title, String content, String leftText, String rightText,
                       View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, title, content, leftText, rightText, leftListener, rightListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must follow super.onCreate, which sets the content view; before that, findViewById
        // finds no img_main.
        findViewById(R.id.img_main).setVisibility(View.VISIBLE);
    }
}
