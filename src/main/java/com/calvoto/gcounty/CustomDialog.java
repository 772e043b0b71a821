/*
 * Holds the texts and two click listeners given at construction, and onCreate puts them into
 * R.layout.dialog_custom when the dialog is first created. The first constructor only adds the two
 * label strings and passes everything on to the second, which stores each value in a field.
 * Listeners are attached exactly as given, so a listener that should also close the dialog has to
 * call dismiss itself. Only a null listener falls back to closing.
 */
package com.calvoto.gcounty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Translucent, non-cancelable dialog with an optional title, a message and two buttons. A button
 * whose listener is null just closes the dialog.
 */
public class CustomDialog extends Dialog {

    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    /**
     * 버튼 문구는 기본값(취소, 확인)
     */
    public CustomDialog(Context context, String title, String content,
                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Delegates to the full constructor, so both constructors leave the same six fields set.
        this(context, title, content, context.getString(R.string.cancel), context.getString(R.string.confirm),
                leftListener, rightListener);
    }

    public CustomDialog(Context context, String title, String content, String leftText, String rightText,
                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Theme_Translucent_NoTitleBar gives a window with no title bar and a see-through
        // background, so only the layout's own views are drawn over the dimmed screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.mTitle = title;
        this.mContent = content;
        this.mLeftText = leftText;
        this.mRightText = rightText;
        this.mLeftClickListener = leftListener;
        this.mRightClickListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, and FLAG_DIM_BEHIND with
        // dimAmount 0.8 darkens what lies behind on the 0 to 1 scale.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        // With cancelable false, neither the back key nor a touch outside cancels the dialog, so
        // the user closes it through its buttons.
        setCancelable(false);
        setContentView(R.layout.dialog_custom);

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        Button btn_left = findViewById(R.id.btn_left);
        Button btn_right = findViewById(R.id.btn_right);

        // A null title hides the title view with GONE, so it takes no space; an empty string would
        // still show an empty view.
        if (mTitle == null) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(mTitle);
        }
        tv_content.setText(mContent);
        btn_left.setText(mLeftText);
        btn_right.setText(mRightText);

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both buttons share one dismissListener when their own listener is null.
        btn_left.setOnClickListener(mLeftClickListener != null ? mLeftClickListener : dismissListener);
        btn_right.setOnClickListener(mRightClickListener != null ? mRightClickListener : dismissListener);
    }
}
