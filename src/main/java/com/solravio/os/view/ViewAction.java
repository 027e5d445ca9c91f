/*
 * Static helpers for working with views. Most overloads come in pairs that find a child by id on
 * an Activity or on a View, then read or write it. They do nothing, or return null or false, when
 * the id is not found. The text getters trim and treat blank text as absent, and checkEditText
 * builds on that rule. Further helpers find RadioButtons by their position among a group's radio
 * children, read a measure spec's size, look up the content area's top and show short toasts.
 */
package com.solravio.os.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ViewAction {
	
	/**
	 * 获取控件实际显示的宽或高度
	 * @param measureSpec MeasureSpec.makeMeasureSpec(iUse,MeasureSpec.EXACTLY);
	 * @return specSize
	 */
	public static int measure(int measureSpec) {
		// The result is the spec's size in every mode, e.g. makeMeasureSpec(300, AT_MOST) gives
		// 300.
		int result = 0;
		 
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { // Parent has told us how big to be.
            result = specSize;
        } else {
            result = specSize;
            if (specMode == MeasureSpec.AT_MOST) { // Parent has imposed a maximum size on us
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
	public static int getSystemTitleBarHeight(Activity at) {
		// The content view's top within its parent is the space above it, such as a title or
		// action bar; before the window is laid out it is 0.
		View v = at.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		return v.getTop();
	}
	
	public static RadioButton getRadioButton(RadioGroup rg, int iTag) {
		RadioButton rb = null;
		
		int index=0;
		// iTag counts only RadioButton children, e.g. children [TextView, RadioButton,
		// RadioButton] with iTag 1 give the third child; the result is null if there are too few.
		for(int i=0; i<rg.getChildCount(); i++) {
			if(rg.getChildAt(i) instanceof RadioButton) {
				if(index == iTag) {
					rb = (RadioButton) rg.getChildAt(i);
					break;
				}
				index ++;
			}
		}
		
		return rb;
	}
	
	public static int getRadioButtonIndexById(RadioGroup rg, int id) {
		int index=0,rs = -1;
		// Gives the position among RadioButton children only, matching getRadioButton's counting,
		// or -1 when no radio child has the id.
		for(int i=0; i<rg.getChildCount(); i++) {
			if(rg.getChildAt(i) instanceof RadioButton) {
				if(rg.getChildAt(i).getId() == id) {
					rs = index;
					break;
				}
				index ++;
			}
		}
		return rs;
	}

	public static boolean checkEditText(Activity at, int iLayout) {
		// The id must name an EditText or a subclass; the generic lookup casts on assignment, so a
		// view of another type throws ClassCastException.
		EditText et = at.findViewById(iLayout);
		return checkEditText(et);
	}

	public static boolean checkEditText(View vw, int iLayout) {
		EditText et = vw.findViewById(iLayout);
		return checkEditText(et);
	}
	
	public static boolean checkEditText(EditText et) {
		String sText = getEditText(et);
		// True only for text that is non-empty after trimming; a missing view also gives false.
		if (sText != null) {
			return true;
		}
		return false;
	}
	
	public static String getEditText(Activity at, int iLayout) {
		EditText et = at.findViewById(iLayout);
		return getEditText(et);
	}
	
	public static String getEditText(View vw, int iLayout) {
		EditText et = vw.findViewById(iLayout);
		return getEditText(et);
	}

	public static String getEditText(EditText et) {
		String sText = null;
		// Returns null for a missing view, empty text or whitespace only; otherwise the trimmed
		// text, e.g. "  ab " gives "ab".
		if (et != null && et.getText().length() > 0) {
			sText = et.getText().toString().trim();
			if (sText.length() == 0)
				sText = null;
		}
		return sText;
	}
	
	public static void setEditText(Activity at, int iLayout, String sText) {
		EditText et = at.findViewById(iLayout);
		if(et!=null) {
			et.setText(sText);
		}
	}
	
	public static void setEditText(View vw, int iLayout, String sText) {
		EditText et = vw.findViewById(iLayout);
		if(et!=null) {
			et.setText(sText);
		}
	}
	
	public static String getTextView(Activity at, int iLayout) {
		TextView tv = at.findViewById(iLayout);
		return getTextView(tv);
	}
	
	public static String getTextView(View vw, int iLayout) {
		TextView tv = vw.findViewById(iLayout);
		return getTextView(tv);
	}
	
	public static String getTextView(TextView tv) {
		String sText = null;
		// Same rule as getEditText; since EditText extends TextView, this also reads edit fields.
		if (tv != null && tv.getText().length() > 0) {
			sText = tv.getText().toString().trim();
			if (sText.length() == 0)
				sText = null;
		}
		return sText;
	}
	
	public static void setTextView(Activity at, int iLayout, String sText) {
		TextView tv = at.findViewById(iLayout);
		if(tv!=null) {
			tv.setText(sText);
		}
	}
	
	public static void setTextView(View vw, int iLayout, String sText) {
		TextView tv = vw.findViewById(iLayout);
		if(tv!=null) {
			tv.setText(sText);
		}
	}
	
	public static void setTextViewColor(Activity at, int iLayout, int iColor) {
		TextView tv = at.findViewById(iLayout);
		if(tv!=null) {
			tv.setTextColor(iColor);
		}
	}
	
	public static void setTextViewColor(View vw, int iLayout, int iColor) {
		TextView tv = vw.findViewById(iLayout);
		if(tv!=null) {
			tv.setTextColor(iColor);
		}
	}
	
	public static void setCheckBox(Activity at, int iLayout, boolean b) {
		CheckBox cb = at.findViewById(iLayout);
		if(cb != null) {
			cb.setChecked(b);
		}
	}
	
	public static void setCheckBox(View vw, int iLayout, boolean b) {
		CheckBox cb = vw.findViewById(iLayout);
		if(cb != null) {
			cb.setChecked(b);
		}
	}
	
	public static boolean getCheckBox(Activity at,int iLayout) {
		CheckBox cb = at.findViewById(iLayout);
		// False covers both an unchecked box and a missing view, so callers cannot tell these
		// apart.
		if(cb != null) {
			return cb.isChecked();
		}
		return false;
	}
	
	public static boolean getCheckBox(View vw,int iLayout) {
		CheckBox cb = vw.findViewById(iLayout);
		if(cb != null) {
			return cb.isChecked();
		}
		return false;
	}
	
	public static void showToast(Context ct,int iRes) {
		// The resource string is resolved through the given context, and every toast uses the
		// short duration.
		Toast.makeText(ct, ct.getResources().getString(iRes),Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast(Context ct,String s) {
		Toast.makeText(ct, s,Toast.LENGTH_SHORT).show();
	}

	public static void setVisibility(View vw, int iLayout, int v) {
		View c = vw.findViewById(iLayout);
		if(c!=null) {
			// v takes the View visibility constants VISIBLE, INVISIBLE or GONE.
			c.setVisibility(v);
		}
	}
	
	public static void setImageView(View vw, int iLayout, int iRes) {
		ImageView iv = vw.findViewById(iLayout);
		if(iv!=null) {
			// iRes is a drawable resource id that setImageResource loads.
			iv.setImageResource(iRes);
		}
	}
}
