/*
 * A LinearLayout that draws a one-pixel white outline around its measured bounds and then draws
 * its children on top. Each constructor creates both paints, and the setters can replace them.
 */
package dorlefen.dev.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TransparentPanel extends LinearLayout {

	private Paint		innerPaint, borderPaint ;
	

	
	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public TransparentPanel(Context context) {
		super(context);
		initPaints();
	}
	private void initPaints()
	{
		innerPaint = new Paint() ;
		innerPaint.setARGB(225, 75, 75, 75);
		innerPaint.setAntiAlias(true);
		
		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true) ;
		// The stroke style makes the rectangle below an outline rather than a filled area.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1.0f);
	}
	public void setInnerPaint(Paint aPaint) {
		innerPaint = aPaint;
	}

	/**
	 * The paint given here is used by the next dispatchDraw. Nothing here calls invalidate, so the
	 * change appears at the next redraw.
	 */
	public void setBorderPaint(Paint aPaint) {
		borderPaint = aPaint;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		RectF aRect = new RectF() ;
		aRect.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight()) ;
		// Corner radii of 0 make this a plain rectangle. Drawing it before super.dispatchDraw puts
		// the children over the border.
		canvas.drawRoundRect(aRect, 0, 0, borderPaint) ;
		super.dispatchDraw(canvas);
	}

}
