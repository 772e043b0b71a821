/*
 * Shows a toast on a back press and finishes the activity only if another press follows within
 * 2000 ms. mBackKeyPressedTime marks the press that opened that window.
 */
package com.calvoto.gcounty.common;

import android.app.Activity;
import android.widget.Toast;

import com.calvoto.gcounty.R;

public class BackPressCloseHandler {
    private long mBackKeyPressedTime = 0;
    private Toast mToast;

    private Activity mActivity;

    public BackPressCloseHandler(Activity context) {
        this.mActivity = context;
    }

    /**
     * 일정 시간 안에 두 번 눌러야 앱 종료
     */
    public void onBackPressed() {
        if (System.currentTimeMillis() > mBackKeyPressedTime + 2000) {
            mBackKeyPressedTime = System.currentTimeMillis();
            mToast = Toast.makeText(mActivity, mActivity.getResources().getString(R.string.exit), Toast.LENGTH_SHORT);
            mToast.show();
            return;
        }
        // This branch is reached only after the first branch has run, so mToast is set. For
        // example, with a first press at t=10000, a press at 11500 finishes the activity, while a
        // press at 12500 shows the toast again.
        if (System.currentTimeMillis() <= mBackKeyPressedTime + 2000) {
            mActivity.finish();
            mToast.cancel();
        }
    }
}
