/*
 * Shows a full-screen warning with a dimmed background that cannot be dismissed by back or outside
 * touch, so its one button is the only way out. The constructor stores the button listener and
 * onCreate inflates the layout, finds the logo, title and content views and attaches that
 * listener. The setters change those views, so they work only after onCreate has run, that is
 * after show().
 */
package com.calvoto.gcounty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Full-screen warning dialog whose single button runs the listener given at construction.
 */
public class WarningDialog extends Dialog{

	private RelativeLayout mRightButton;

	private ImageView img_logo = null;
    private TextView tv_title = null;
    private TextView tv_content = null;
    
	private View.OnClickListener mRightClickListener;
	
	/**
	 * The listener is only stored here and attached to the button in onCreate.
	 */
	public WarningDialog(Context context, View.OnClickListener rightListener) {
        super(context,
        		android.R.style.Theme_Translucent_NoTitleBar);
        
        this.mRightClickListener = rightListener;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A fresh LayoutParams with FLAG_DIM_BEHIND replaces the window attributes; dimAmount 0.8
        // darkens most of what lies behind.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        
        // With cancel disabled, back and outside taps do nothing, leaving the button listener to
        // dismiss the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_warning);

        img_logo = findViewById(R.id.img_logo);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);

        mRightButton = findViewById(R.id.btn_right);
        mRightButton.setOnClickListener(mRightClickListener);
    }
    
    /**
     * Views are found in onCreate, so this and the other setters need show() to have run first.
     */
    public void setLogo(int resId){
    	img_logo.setImageResource(resId);
    }
    
    public void setTitle(String title){
    	tv_title.setText(title);
    }
    
    public void setContent(String content){
    	tv_content.setText(content);
    }

}
