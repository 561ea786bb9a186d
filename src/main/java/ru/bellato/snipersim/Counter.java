/*
 * Draws a sprite at a fixed top-left corner with caller-supplied text right-aligned at a separate
 * anchor point, outlined in white and filled in black. clear recycles the sprite, so draw must not
 * run after it.
 */
package ru.bellato.snipersim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Counter {
  private Paint bPaint;
  public Paint fPaint;
  private Bitmap sprite;

  private int left;
  private int top;
  private int x;
  private int y;

  /**
   * x and y are the text's right edge and baseline, set independently of the sprite's left and
   * top.
   */
  public Counter(int x, int y, int left, int top, Typeface font,
                 Bitmap sprite, int textSize) {
    this.x = x;
    this.y = y;
    this.sprite = sprite;
    this.top = top;
    this.left = left;

    fPaint = new Paint();
    fPaint.setAntiAlias(true);
    fPaint.setStyle(Paint.Style.FILL);
    fPaint.setTextAlign(Paint.Align.RIGHT);
    fPaint.setColor(Color.BLACK);
    fPaint.setTypeface(font);
    fPaint.setTextSize(textSize);

    bPaint = new Paint();
    bPaint.setAntiAlias(true);
    bPaint.setStyle(Paint.Style.STROKE);
    bPaint.setTextAlign(Paint.Align.RIGHT);
    bPaint.setColor(Color.WHITE);
    bPaint.setTypeface(font);
    bPaint.setStrokeWidth(4);
    bPaint.setTextSize(textSize);
  }

  public void clear() {
    if (sprite != null) {
      sprite.recycle();
      sprite = null;
    }
  }

  public void draw(Canvas canvas, String text) {
    canvas.drawBitmap(sprite, left, top, null);
    canvas.drawText(text, x, y, bPaint);
    canvas.drawText(text, x, y, fPaint);
  }
}
