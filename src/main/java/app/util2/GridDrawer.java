/*
 * Helpers that draw coordinate axes, or tick marks, onto a Canvas in its current coordinate space,
 * so negative coordinates show only when the canvas origin has been moved.
 */
package app.util2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class GridDrawer
{
  public static void drawAxes(Canvas canvas)
  {
    Paint paint = new Paint();
    // -16777216 is 0xFF000000, opaque black; -65536 below is opaque red and -16776961 opaque blue.
    paint.setColor(-16777216);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);

    canvas.drawLine(-1000.0F, 0.0F, 1000.0F, 0.0F, paint);
    canvas.drawLine(0.0F, -1000.0F, 0.0F, 1000.0F, paint);

    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    Paint lpaint = new Paint(1);
    lpaint.setColor(-65536);
    lpaint.setStyle(Paint.Style.STROKE);
    lpaint.setStrokeWidth(2.0F);

    Paint textPaint = new Paint(1);
    textPaint.setColor(-16776961);
    textPaint.setStyle(Paint.Style.STROKE);
    textPaint.setTextSize(30.0F);
    // i from -10 to 9, skipping 0, gives 19 ticks and labels at -1000, -900, ... 900.
    for (int i = -10; i < 10; i++) {
      if (i != 0) {
        canvas.drawLine(i * 100, 10.0F, i * 100, -10.0F, lpaint);
        String v = "x:" + i * 100;

        float width = textPaint.measureText(v);
        // Centres the label on its tick by moving left half its measured width.
        canvas.drawText(v, i * 100 - width / 2.0F, 10.0F, textPaint);
      }
    }
    for (int i = -10; i < 10; i++) {
      if (i != 0) {
        canvas.drawLine(10.0F, i * 100, -10.0F, i * 100, lpaint);
        String v = "y:" + i * 100;
        textPaint.measureText(v);
        canvas.drawText(v, 5.0F, i * 100, textPaint);
      }
    }
  }

  public static void drawGrid(Canvas canvas)
  {
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    Paint paint = new Paint();
    paint.setColor(-16777216);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);

    canvas.drawRect(new RectF(0.0F, -1000.0F, 0.0F, 1000.0F), paint);

    // Ticks start at 1 and repeat every 100, e.g. at 1, 101 and 201 on a 250-wide canvas.
    for (int i = 1; i < width; i += 100)
    {
      canvas.drawLine(i, -10.0F, i, 10.0F, paint);
    }
    for (int i = 1; i < height; i += 100)
    {
      canvas.drawLine(-10.0F, i, 10.0F, i, paint);
    }
  }
}
