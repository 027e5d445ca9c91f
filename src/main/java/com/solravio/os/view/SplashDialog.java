package com.solravio.os.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public class SplashDialog {
	/**
	 * 显示为闪屏对话框
	 * @param ct
	 * @param iLayout
	 * @param iDelay ms
	 */
	public void show(Context ct,int iLayout,int iDelay) {
        // With iDelay of 0 or less, the dialog stays until cancel() is called.
        mSplashDialog = new Dialog(ct, android.R.style.Theme_NoTitleBar);
        mSplashDialog.setContentView(iLayout);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
		
        // Set Runnable to remove splash screen after the delay
        if(iDelay > 0)
        	handler.postDelayed(dismissAction, iDelay);

	}
	
	/**
	 * Clearing the reference makes a second call, from cancel() or the delayed action, do nothing.
	 */
	private void dismiss() {
        if (mSplashDialog != null) {
        	mSplashDialog.dismiss();
        	mSplashDialog = null;
        }
	}
	
	public void cancel() {
        // Remove the pending dismiss action
        handler.removeCallbacks(dismissAction);
        
        dismiss();
	}

    private Dialog mSplashDialog = null;
    
    /**
     * Handler() binds to the looper of the thread that builds this object, so that thread must
     * have one.
     */
    private Handler handler = new Handler();  
    private Runnable dismissAction = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};
}
