/*
 * Debug drawing helpers for a Canvas. drawAxes paints black axes through the origin from -1000 to
 * 1000, red tick marks every 100 units, and blue labels that name each tick's coordinate. drawGrid
 * paints short black ticks along both axes, 100 apart, up to the canvas width and height. Both
 * draw in the canvas's current coordinates, so the origin is wherever the caller has translated
 * it.
 */
package app.util4;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CanvasGrid {
    public static void drawAxes(Canvas draw) {
        //坐标轴
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        draw.drawLine(-1000, 0, 1000, 0, paint);
        draw.drawLine(0, -1000, 0, 1000, paint);
        //刻度线
        Paint paintX = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintX.setColor(Color.RED);
        paintX.setStyle(Paint.Style.STROKE);
        paintX.setStrokeWidth(2);
        //刻度文字
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(30);

        //画x轴上面的标尺
        for (int i = -10; i < 10; i++) {
            // Ticks run from -1000 to 900 in steps of 100. The origin is skipped because the axes
            // already cross there.
            if(i!=0) {
                draw.drawLine(i * 100, 10, i * 100, -10, paintX);
                String tempY = "x:" + i * 100;
                // Centres each label on its tick by shifting it left by half its measured width;
                // for example, "x:100" measuring 60 starts at 70.
                draw.drawText(tempY, i * 100 - paint.measureText(tempY) / 2, 10, paint);
            }
        }
        //画Y轴上面的标尺
        for (int i = -10; i < 10; i++) {
            if(i!=0) {
                draw.drawLine(10, i * 100, -10, i * 100, paintX);
                String tempX = "y:" + i * 100;
                paint.measureText(tempX);
                draw.drawText(tempX, 5, i * 100, paint);
            }
        }

    }

    public static void drawGrid(Canvas draw) {
        int width = draw.getWidth();
        int heigh = draw.getHeight();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        draw.drawRect(new RectF(0, -1000, 0, 1000), paint);
        //画纵向刻度线，间距100
        for (int i = 1; i < width; i += 100) {
            // Because the loop starts at 1, ticks fall at 1, 101, 201 and so on while below the
            // canvas size.
            draw.drawLine(i, -10, i, 10, paint);
        }
        //画横向刻度线，间距100
        for (int i = 1; i < heigh; i += 100) {
            draw.drawLine(-10, i, 10, i, paint);
        }
    }
}
