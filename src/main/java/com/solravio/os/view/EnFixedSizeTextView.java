/*
 * A TextView that lays out and paints its own text. setText(String) breaks the string into lines
 * that fit the padded width, and stops once a line's baseline would reach the view height. It
 * stores each line with its pixel width for onDraw, which aligns it by left, right or center
 * gravity. setText needs the view to be sized already; otherwise it leaves the stored lines
 * unchanged and returns 0. The returned index lets a caller place the text that did not fit
 * elsewhere.
 */
package com.solravio.os.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class EnFixedSizeTextView extends TextView {

	public EnFixedSizeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public EnFixedSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EnFixedSizeTextView(Context context) {
		super(context);
	}


	/**
	 * One laid out line: its text and its width, summed from rounded-up char widths, which onDraw
	 * uses for alignment.
	 */
	private class WordsAndWidth{
		public String sWords;
		public int iWidth;
		public WordsAndWidth(String s,int i) {
			sWords = s;
			iWidth = i;
		}
	}

	private ArrayList<WordsAndWidth> lsWordsAndWidth = new ArrayList<WordsAndWidth>();

	public int setText(String sText) {
		// Index of the first char not yet placed on a line; this becomes the return value.
		int iTextIndexAtPrevLineEnd = 0;
		if (getWidth() > 0 && getHeight() > 0 && sText != null
				&& sText.length() > 0) {

			lsWordsAndWidth.clear();

			int  iLineHeight = getLineHeight(),  iViewHeight = getHeight();
			int iTextWidth = getWidth() - getPaddingRight() - getPaddingLeft();

			Paint pt = getPaint();
			// Baseline of the first line; the loop stops once it reaches the view height, so text
			// that cannot be shown is never laid out.
			int iStartY = getStartY(pt);

			int iWidthPerLine = 0;
			float[] widths = new float[1];
			for (int i = 0; i < sText.length() && iStartY < iViewHeight; i++) {
				char ch = sText.charAt(i);
				// A newline ends the line without being part of its text, and the start index
				// skips past it; an empty line still takes a line slot.
				if (ch == '\n') {
					lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i),iWidthPerLine));
					iStartY += iLineHeight;
					iTextIndexAtPrevLineEnd = i + 1;
					iWidthPerLine = 0;
				} else {
					pt.getTextWidths(String.valueOf(ch), widths);
					int iVal = (int) Math.ceil(widths[0]);
					iWidthPerLine += iVal;
					// Each char width is rounded up, so a line can break a little before the exact
					// text width is reached. A char wider than the line on its own stays on its line.
					if (iWidthPerLine > iTextWidth && i > iTextIndexAtPrevLineEnd) {
						iWidthPerLine -= iVal;

						lsWordsAndWidth.add(new WordsAndWidth(sText.substring(
								iTextIndexAtPrevLineEnd, i), iWidthPerLine));

						iStartY += iLineHeight;
						iTextIndexAtPrevLineEnd = i;
						// Steps back so the overflowing char starts the next line, e.g. width 100
						// with 30px chars: "abc" reaches 90, 'd' makes 120, "abc" is stored at
						// width 90 and 'd' is measured again.
						i--;	//回退
						iWidthPerLine = 0;
					} else if (i == sText.length() - 1) {
						lsWordsAndWidth.add(new WordsAndWidth(sText
								.substring(iTextIndexAtPrevLineEnd, i + 1),
								iWidthPerLine));
						iTextIndexAtPrevLineEnd = i + 1;
						iStartY += iLineHeight;
					}
				}
				invalidate();
			}
		}
		// Equals the text length when everything fit; otherwise it is the index of the first char
		// that ran past the height.
		return iTextIndexAtPrevLineEnd;
	}

	private int getStartY(Paint pt) {
		Paint.FontMetrics fm = pt.getFontMetrics();
		// Line height plus top padding, less ascent minus top (both font metrics are negative, so
		// this gap is zero or more).
		return getLineHeight() + getPaddingTop() - (int) Math.ceil(fm.ascent - fm.top);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	int iLine = lsWordsAndWidth.size();
    	if(iLine > 0) {
			Paint pt = getPaint();
			pt.setColor(getTextColors().getDefaultColor());
			
	        int iLineHeight = getLineHeight();
	        int iStartY = getStartY(pt);
	        int iGravity = getGravity();
	        
	    	for(int i=0; i < iLine; i ++, iStartY+= iLineHeight) {
	    		WordsAndWidth waw = lsWordsAndWidth.get(i);
	    		// Width-0 lines (empty ones) are not drawn but still move the baseline down one
	    		// line.
	    		if(waw != null && waw.iWidth > 0) {
					int iStartX = getPaddingLeft();
					if((iGravity & Gravity.RIGHT) == Gravity.RIGHT) {
						iStartX = getWidth() - waw.iWidth - getPaddingRight();
					}
					else if((iGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
						iStartX = (getWidth() - waw.iWidth - getPaddingLeft() - getPaddingRight())/2 + getPaddingLeft();
					}
					
					canvas.drawText(waw.sWords, iStartX, iStartY, pt);
				}
	    	}
    	}
    }

}
