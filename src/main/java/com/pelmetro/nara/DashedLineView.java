/*
 * Draws a row of equal dashes spanning the view, with the dash color and the edge the pattern
 * starts from set by the setters. Each setter requests a redraw only when its value changes, and
 * onDraw recomputes every dash from the current size on each pass.
 */
package com.pelmetro.nara;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.react.uimanager.PixelUtil;

class DashedLineView extends View {
  private int color = Color.BLACK;
  private boolean originRight = false;
  private DisplayMetrics dm = new DisplayMetrics();
  private Paint paint = new Paint();
  private Rect rect = new Rect();
  private Rect rectDash = new Rect();

  public DashedLineView(Context context) {
    super(context);
  }

  public DashedLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setColor(int newColor) {
    // Compare before assigning, so setting the same color again does not trigger a redraw.
    final boolean invalidate = newColor != this.color;
    this.color = newColor;
    if (invalidate) {
      this.invalidate();
    }
  }

  public void setOriginRight(boolean newOriginRight) {
    final boolean invalidate = newOriginRight != this.originRight;
    this.originRight = newOriginRight;
    if (invalidate) {
      this.invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Both dash length and gap equal 3 dp in pixels, so dashes repeat every 2 * unit.
    final float unit = PixelUtil.toPixelFromDIP(3);
    super.onDraw(canvas);
    rect.set(0, 0, this.getWidth(), this.getHeight());
    paint.setColor(this.color);
    int pos = 0;
    while (true) {
      rectDash.set(rect);
      if (!originRight) {
        // Offsets come from pos * 2 * unit, rounded once per dash, so rounding does not add up
        // along the line. With a width of 20 px and a unit of 6 px, dashes cover 0–6 and 12–18,
        // then 24 > 20 ends the loop.
        rectDash.left = rect.left + Math.round(pos * 2 * unit);
        if (rectDash.left > rect.right) {break;}
        // The last dash is clipped at the far edge.
        rectDash.right = Math.min(rectDash.left + Math.round(unit), rect.right);
      } else {
        rectDash.right = rect.right - Math.round(pos * 2 * unit);
        if (rectDash.right < rect.left) {break;}
        rectDash.left = Math.max(rectDash.right - Math.round(unit), rect.left);
      }
      canvas.drawRect(rectDash, paint);
      pos++;
    }
  }
}
