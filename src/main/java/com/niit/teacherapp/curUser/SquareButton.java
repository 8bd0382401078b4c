/*
 * Measures the button as usual and then sets its height equal to its measured width.
 */
package com.niit.teacherapp.curUser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose height follows its width.
 */
public class SquareButton extends Button {

    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A button measured at 120 by 48 becomes 120 by 120, whatever height the parent's spec
        // allowed.
        setMeasuredDimension(width, width);
    }
}
