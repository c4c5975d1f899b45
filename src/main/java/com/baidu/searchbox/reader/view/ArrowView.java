/*
 * Draws a filled triangle with rounded corners inside the view's padding, pointing down and then
 * rotated about the centre for other directions. The setters update the field or the shared Paint
 * and call invalidate, and onDraw rebuilds the shape from the current size into one reused Path.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

        public class ArrowView extends View{

    /**
     * Value 4 matches no case in onDraw, so the arrow points down; 2 points up, 1 points left (90
     * degrees clockwise) and 3 points right.
     */
    public int direction=4;
    public Paint paint;
    public Path path;
    /**
     * 255*80/100 is 204 in integer arithmetic, so the default is black at about 80% opacity.
     */
    public int arrowColor=Color.argb(255*80/100, 0,0,0);
    public ArrowView(Context context) {
        this(context, null, 0);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
        init();
    }

    public final void init(){
        path=new Path();
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arrowColor);
        // A corner radius of 6 pixels softens the triangle's three points.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(6);
        paint.setPathEffect(cornerPathEffect);
    }


    public int getDirection() {
        return direction;
    }

    public void setArrowViewColor(int color){
        this.arrowColor=color;
        paint.setColor(color);
        invalidate();
    }
    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft=getPaddingLeft();
        int paddingTop=getPaddingTop();
        int paddingRight=getPaddingRight();
        int paddingBottom=getPaddingBottom();
        canvas.save();
        // The triangle is drawn pointing down; other directions rotate it about the view's centre.
        switch (this.direction){

            case 3:
                canvas.rotate(-90,getMeasuredWidth()/2,getMeasuredHeight()/2);
                break;
            case 1:
                canvas.rotate(90,getMeasuredWidth()/2,getMeasuredHeight()/2);
                break;
            case 2:
                canvas.rotate(180,getMeasuredWidth()/2,getMeasuredHeight()/2);
                break;
        }
        // Example: a 100x50 view with padding 10 gives a top edge from (10,10) to (90,10) and an
        // apex at ((100-20)/2+10, 50-10) = (50,40).
        path.moveTo(paddingLeft,paddingTop);
        path.lineTo(getMeasuredWidth()-paddingRight,paddingTop);
        path.lineTo((getMeasuredWidth()-paddingLeft-paddingRight)/2+paddingLeft,getMeasuredHeight()-paddingBottom);
        path.close();
        canvas.drawPath(path,paint);
        // Resetting keeps the next onDraw from appending to this triangle.
        path.reset();
        canvas.restore();
    }
}
