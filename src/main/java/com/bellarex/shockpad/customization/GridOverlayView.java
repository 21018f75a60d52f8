/*
 * Overlay that draws a white grid of lines across the view for grid-based editing. The column
 * count comes from the gridColumns attribute and defaults to 16. The row count is the number of
 * whole cells, one column-width square each, that fit the screen height.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import util.AppUtils;

public class GridOverlayView extends LinearLayout {

    private final String resAutoNamespace = "http://schemas.android.com/apk/res-auto";

    private Paint gridPaint;

    private int screenWidth;
    private int screenHeight;

    private int gridRows;
    private int gridColumns;

    public GridOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGrid(attrs);
    }

    private void initGrid(AttributeSet attrs) {
        measureScreen();
        initPaint();
        readGridAttributes(attrs);
    }

    private void readGridAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // With a 1920 by 1080 screen and 16 columns, the cell is 120 pixels and 1080 / 120
            // gives 9 rows.
            gridColumns = attrs.getAttributeIntValue(resAutoNamespace, "gridColumns", 16);

            int cellSize = screenWidth / gridColumns;
            gridRows = screenHeight / cellSize;
        } else {
            gridColumns = 16;

            int cellSize = screenWidth / gridColumns;
            gridRows = screenHeight / cellSize;
        }
    }

    private void initPaint() {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(3);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.WHITE);
    }

    private void measureScreen() {
        // A LinearLayout skips onDraw by default; this turns drawing on so the grid appears.
        this.setWillNotDraw(false);

        Point size = AppUtils.getScreenSize(getContext());
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Draws the inner lines of the grid, one cell apart, over the whole view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellWidth = getGridCellWidth();
        int cellHeight = getGridCellHeight();
        for (int column = 1; column < gridColumns; column++) {
            canvas.drawLine(column * cellWidth, 0, column * cellWidth, getHeight(), gridPaint);
        }
        for (int row = 1; row < gridRows; row++) {
            canvas.drawLine(0, row * cellHeight, getWidth(), row * cellHeight, gridPaint);
        }
    }

    /**
     * Height is divided again by the row count, so the remainder left by the row count is spread
     * back into the cells. A 1000 pixel height with 120 pixel columns gives 8 rows and cells 125
     * pixels tall, so cells need not be square.
     */
    public int getGridCellHeight() {
        return screenHeight / gridRows;
    }

    public int getGridCellWidth() {
        return screenWidth / gridColumns;
    }
}
