/*
 * Draws a bitmap centred on a given point, computing its top-left corner once at construction;
 * clear recycles the bitmap.
 */
package ru.bellato.snipersim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Point {

	private int x;
	private int y;
	private Bitmap background;

	//--------------------------------------------------------------------------------
	public Point(int x, int y, Bitmap bmp) {
		// For example, a 40x20 bitmap at (100, 50) is stored at (80, 40).
		this.x = x - bmp.getWidth()/2;
		this.y = y - bmp.getHeight()/2;
		this.background = bmp;
	}

	//--------------------------------------------------------------------------------
	public void draw(Canvas canvas) {
		canvas.drawBitmap(background, x, y, null);
	}

	/**
	 * After this runs, background is null, so draw must not be called again.
	 */
	public void clear()
	{
      	if(background != null)
  		{
  			background.recycle();
  			background = null;
  		}
	}

	
}
