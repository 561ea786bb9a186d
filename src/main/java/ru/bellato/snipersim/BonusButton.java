/*
 * On-canvas button that draws a sprite with a number over it and counts down by one whenever a
 * touch lands inside the sprite's rectangle. The caller passes touch coordinates in, reads the
 * public pressed flag and counter, sets disabled to swap sprites, and calls draw each frame. clear
 * recycles both bitmaps and releases the sound manager.
 */
package ru.bellato.snipersim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class BonusButton {
  public static final float TEXT_COEF = 0.5F;

  public int counter;
  private Paint bPaint;
  public Paint fPaint;
  private Bitmap spriteDefault;
  private Bitmap spriteDisabled;
  public boolean pressed;
  public boolean disabled;

  private int left;
  private int top;
  private int right;
  private int bottom;
  private int x;
  private int y;

  private SoundManager manager;

  public BonusButton(int x, int y, Typeface font,
                     Bitmap spriteDefault, Bitmap spriteDisabled,
                     SoundManager manager) {
    this.top = y;
    this.left = x;
    this.spriteDefault = spriteDefault;
    this.spriteDisabled = spriteDisabled;
    this.manager = manager;

    int h = spriteDefault.getHeight();
    int w = spriteDefault.getWidth();
    // Text size is half the sprite height. The label is centred horizontally with its baseline 70%
    // of the way down, so a 100x80 sprite at (10,20) gives size 40 drawn at (60,76).
    int textSize = (int) (h * TEXT_COEF);

    right = x + w;
    bottom = y + h;

    fPaint = new Paint();
    fPaint.setAntiAlias(true);
    fPaint.setStyle(Paint.Style.FILL);
    fPaint.setTextAlign(Paint.Align.CENTER);
    fPaint.setColor(Color.BLACK);
    fPaint.setTypeface(font);
    fPaint.setTextSize(textSize);

    bPaint = new Paint();
    bPaint.setAntiAlias(true);
    bPaint.setStyle(Paint.Style.STROKE);
    bPaint.setTextAlign(Paint.Align.CENTER);
    bPaint.setColor(Color.WHITE);
    bPaint.setTypeface(font);
    bPaint.setStrokeWidth(4);
    bPaint.setTextSize(textSize);

    this.x = x + w / 2;
    this.y = (int) (y + h * 0.7);
  }

  public void clear() {
    if (spriteDefault != null) {
      spriteDefault.recycle();
      spriteDefault = null;
    }
    if (spriteDisabled != null) {
      spriteDisabled.recycle();
      spriteDisabled = null;
    }

    if (manager != null) {
      manager.clear();
      manager = null;
    }
  }

  /**
   * Bounds are inclusive on all four edges and use the default sprite's size.
   */
  private boolean inZone(float x, float y) {
    return x >= left && x <= right && y >= top && y <= bottom;
  }

  public void touch(float x, float y) {
    if (inZone(x, y)) {
      counter--;
      pressed = true;
      if (manager != null) {
        manager.playSound(1);
      }
    }
  }

  /**
   * The number is drawn twice: first a white 4px stroke as an outline, then the black fill on top.
   */
  public void draw(Canvas canvas) {
    if (disabled) {
      canvas.drawBitmap(spriteDisabled, left, top, null);
    } else {
      canvas.drawBitmap(spriteDefault, left, top, null);
    }

    canvas.drawText(String.valueOf(counter), x, y, bPaint);
    canvas.drawText(String.valueOf(counter), x, y, fPaint);
  }
}
