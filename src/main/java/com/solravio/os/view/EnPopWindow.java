package com.solravio.os.view;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Keeps at most one popup. show() closes the previous one before opening a new one. v is the
 * popup's content and must have no parent; parent is a view in the window the popup shows over.
 */
public class EnPopWindow {
	private PopupWindow mWindow = null;
	public void show(View parent,View v,int gravity,int x,int y) {
		dimiss();
		
        mWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A transparent background lets touches outside the popup reach it so it can close itself.
        mWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        mWindow.update();
        mWindow.setTouchable(true); 
        mWindow.setOutsideTouchable(true); 
        mWindow.setFocusable(true);
		mWindow.showAtLocation(parent, gravity, x, y);
        // 点击窗口外部时关闭
        mWindow.setTouchInterceptor(new OnTouchListener() { 
            // Consumes the outside touch after closing. All other events pass on to the popup.
            public boolean onTouch(View v, MotionEvent event) { 
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) { 
                	dimiss();
                    return true; 
                } 
                return false; 
            } 
        });
	}
	

	public void dimiss() {
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
	}
}
