/*
 * A TextView that wraps its text into lines and draws them itself, as the fixed-size variant does.
 * Here the lines are rebuilt from getText() on every text change and every layout. When the XML
 * layout_height is wrap_content, the view also measures its own height from the line count.
 * onMeasure does not rebuild the list, so it uses the lines from the last text change or layout.
 * Before the first layout the width is 0, the list is empty, and the height is worked out for one
 * line.
 */
package com.solravio.os.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class EnWrapContentTextView extends TextView {

	/**
	 * Raw XML value of android:layout_height; it stays null when the view is built from code
	 * alone, which turns off the height adjustment.
	 */
	private String sLayout_Height = null;

	public EnWrapContentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sLayout_Height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
	}

	public EnWrapContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sLayout_Height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
	}

	public EnWrapContentTextView(Context context) {
		super(context);
	}

	private class WordsAndWidth {
		public String sWords;
		public int iWidth;

		public WordsAndWidth(String s, int i) {
			sWords = s;
			iWidth = i;
		}
	}

	private ArrayList<WordsAndWidth> lsWordsAndWidth = new ArrayList<WordsAndWidth>();

	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		calWordsPerLine();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		calWordsPerLine();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		// layout_height 为 wrap_content 时按实际行数计算高度
		if (sLayout_Height != null) {
			// The value is compared as text, so any other height value keeps the measurement from
			// super.
			if (sLayout_Height.compareToIgnoreCase("-2") == 0) {
				int iActualHeight = calHeight();
				// EXACTLY keeps the parent's size and UNSPECIFIED takes the computed one; AT_MOST
				// shrinks only, e.g. limit 500 and computed 120 gives 120, computed 600 keeps
				// super's value.
				if (specMode == MeasureSpec.UNSPECIFIED ||
						(specMode == MeasureSpec.AT_MOST && iActualHeight < specSize)) {
					setMeasuredDimension(getMeasuredWidth(), iActualHeight);
				}
			}
		}
	}

	private int calHeight() {
		Paint pt = getPaint();
		Paint.FontMetrics fm = pt.getFontMetrics();
		// Extra room below the last baseline, (bottom - descent) + (ascent - top); both terms are
		// zero or more.
		int iBottom = (int) Math.ceil(fm.bottom - fm.descent + fm.ascent - fm.top);
		int iLineCount = lsWordsAndWidth.size();
		if (iLineCount == 0) {
			iLineCount = 1;
		}
		// E.g. 3 lines of height 20, paddings 4 and 4, iBottom 3 gives 60 + 8 + 3 = 71.
		return iLineCount * getLineHeight() + getPaddingTop() + getPaddingBottom() + iBottom;
	}
	
	public int getShowLineCount() {
		int iLines = 0;
		
		Paint pt = getPaint();
		int iTotalLines = lsWordsAndWidth.size();
		int iLineHeight = getLineHeight(), iViewHeight = getHeight();
		Paint.FontMetrics fm = pt.getFontMetrics();
		// Same first baseline as getStartY, with the same stop rule as onDraw, so the count
		// matches the line slots onDraw walks through.
		int iStartY = iLineHeight + getPaddingTop() - (int) Math.ceil(fm.ascent - fm.top);
		
		for(int i=0; i<iTotalLines && iStartY < iViewHeight; i++,iStartY += iLineHeight) {
			iLines++;
		}
		return iLines;
	}

	private void calWordsPerLine() {
		// With no width yet, the earlier lines are kept untouched.
		if (getWidth() > 0) {

			lsWordsAndWidth.clear();

			if (getText().length() > 0) {
				int iTextWidth = getWidth() - getPaddingRight() - getPaddingLeft();

				String sText = getText().toString();
				Paint pt = getPaint();

				int iWidthPerLine = 0, iTextIndex = 0;
				float[] widths = new float[1];
				for (int i = 0; i < sText.length(); i++) {
					char ch = sText.charAt(i);
					if (ch == '\n') {
						lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndex, i), iWidthPerLine));
						iTextIndex = i + 1;
						iWidthPerLine = 0;
					} else {
						pt.getTextWidths(String.valueOf(ch), widths);
						int iVal = (int) Math.ceil(widths[0]);
						iWidthPerLine += iVal;
						// A char wider than the line on its own stays on its line, else it would break forever.
						if (iWidthPerLine > iTextWidth && i > iTextIndex) {
							iWidthPerLine -= iVal;

							lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndex, i), iWidthPerLine));

							iTextIndex = i;
							// Steps back so the overflowing char is measured again as the first
							// char of the new line.
							i--; // 回退
							iWidthPerLine = 0;
						} else if (i == sText.length() - 1) {
							lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndex, i + 1), iWidthPerLine));
						}
					}
				}
				// Text ending in a newline gets one more empty line, e.g. "ab\n" gives "ab" plus
				// an empty line, and the measured height grows by one line.
				char ch = sText.charAt(sText.length() - 1);
				if (ch == '\n') {
					lsWordsAndWidth.add(new WordsAndWidth("\n", 0));
				}
			}
		}
	}

	private int getStartY(Paint pt) {
		Paint.FontMetrics fm = pt.getFontMetrics();
		return getLineHeight() + getPaddingTop() - (int) Math.ceil(fm.ascent - fm.top);
	}

	protected void onDraw(Canvas canvas) {
		Paint pt = getPaint();
		pt.setColor(getTextColors().getDefaultColor());

		int iLine = lsWordsAndWidth.size();
		int iLineHeight = getLineHeight(), iViewHeight = getHeight();
		int iStartY = getStartY(pt);
		int iGravity = getGravity();

		// Lines whose baseline is at or below the view height are skipped, as are width-0 lines,
		// which still take a slot.
		for (int i = 0; i < iLine && iStartY < iViewHeight; i++, iStartY += iLineHeight) {
			WordsAndWidth waw = lsWordsAndWidth.get(i);
			if (waw != null && waw.iWidth > 0) {
				int iStartX = getPaddingLeft();
				if ((iGravity & Gravity.RIGHT) == Gravity.RIGHT) {
					iStartX = getWidth() - waw.iWidth - getPaddingRight();
				} else if ((iGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
					iStartX = (getWidth() - waw.iWidth - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
				}

				canvas.drawText(waw.sWords, iStartX, iStartY, pt);
			}
		}

	}
}
