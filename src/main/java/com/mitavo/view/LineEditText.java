/*
 * An EditText that draws gray horizontal lines across its canvas, Size pixels apart, after the
 * normal text drawing.
 */
package com.mitavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 编辑框里画横线
 *
 */
public class LineEditText extends EditText{
	Context context;
	private Paint mPaint;  
    int Size = 40; 

    public LineEditText(Context context, AttributeSet attrs) { 
        super(context, attrs);
        this.context = context;
        mPaint = new Paint(); 
        mPaint.setStyle(Paint.Style.STROKE); 
        mPaint.setColor(Color.GRAY);
    } 
  
  
    @Override 
    
    public void onDraw(Canvas canvas) { 
    	super.onDraw(canvas); 
    	// With a 200-pixel canvas, count is 5 and lines fall at 40, 80, 120 and 160: none at the
    	// top edge, none at the bottom.
    	int count = (canvas.getHeight()) / Size;    
    	for (int i = 1; i <count; i++) { 
			canvas.drawLine(0, i*Size, getWidth() - 1, i*Size, mPaint);  
		} 
    } 
}
