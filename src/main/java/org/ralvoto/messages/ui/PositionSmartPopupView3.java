/*
 * Draws a dark, three-segment popup bar with white labels, white divider lines between segments,
 * and a triangular pointer on its top or bottom edge at horizontal position triX, and sends taps
 * to one listener per segment. The constructor converts sizes from dp, sets the text metrics
 * through setTriPos, derives the width and both divider x positions from the measured label
 * widths, and centres the pointer through setTriX. onDraw builds the three outline paths on the
 * first draw, in left, middle, right order, because each later path starts from divider end points
 * the earlier one stored. onTouchEvent sets a pressed flag on down, which onDraw shows as a
 * lighter fill, and fires the matching listener on up.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import cn.belrotor.ioslikeui.util.ScreenUtils;

/**
 * Segments span 0 to dividerX1, dividerX1 to dividerX2, and dividerX2 to totalWidth. Height is
 * bodyHeight plus triHeight, with the pointer taking triHeight above the body when UP and below it
 * when DOWN.
 */
public class PositionSmartPopupView3 extends PositionSmartPopupView {

    public static final int UP = 0;
    public static final int DOWN = 1;

    /**
     * Starts as DOWN, but the constructor switches it to UP before measuring, so a new view points
     * upward.
     */
    private int triPos = DOWN;

    private final String leftText;
    private final String middleText;
    private final String rightText;

    /**
     * Built lazily on the first onDraw and reused afterwards; nothing in this class sets them back
     * to null, so they keep the geometry of that first draw.
     */
    private Path leftPath = null;
    private Path middlePath = null;
    private Path rightPath = null;

    private int totalWidth = 0;
    private int bodyHeight = 0;

    /**
     * These pixel defaults are replaced in the constructor by dp-converted values.
     */
    private int cornerRadius = 10;
    private int triX = 0;
    private int triWidth = 0;
    private int triHeight = 0;

    /**
     * The y span of each divider line is filled in while building the left and middle paths, then
     * reused as start and end points of the neighbouring path.
     */
    private int dividerX1 = 0;
    private int lineStartY;
    private int lineEndY;
    private int dividerX2 = 0;
    private int line2StartY;
    private int line2EndY;

    private final Paint paint;

    private int textPadding = 36;
    private int verticalPadding = 22;
    private int textSize = 28;
    private int textBaselineY = 0;

    /**
     * A single ACTION_DOWN sets at most one flag; up and cancel clear all three.
     */
    private boolean firstPressed = false;
    private boolean middlePressed = false;
    private boolean lastPressed = false;

    private OnClickListener firstListener = null;
    private OnClickListener middleListener = null;
    private OnClickListener lastListener = null;

    public PositionSmartPopupView3(Context context, String leftText,
                                   String middleText, String rightText, OnClickListener l1, OnClickListener l2, OnClickListener l3) {
        super(context);

        setClickable(true);

        textSize = ScreenUtils.dpToPx(mContext, 28);
        triWidth = ScreenUtils.dpToPx(mContext, 30);
        // Height of an equilateral triangle with base triWidth: for example, triWidth 60 px gives
        // 60 × 0.866 ≈ 51.96, truncated to 51.
        triHeight = (int) (triWidth * Math.sin(Math.toRadians(60)));
        verticalPadding = ScreenUtils.dpToPx(mContext, 22);
        textPadding = ScreenUtils.dpToPx(mContext, 36);
        cornerRadius = ScreenUtils.dpToPx(mContext, 10);

        this.leftText = leftText;
        this.middleText = middleText;
        this.rightText = rightText;
        this.firstListener = l1;
        this.middleListener = l2;
        this.lastListener = l3;

        // Runs after triHeight and textSize are set, because getDrawTextInfo uses both to place
        // the baseline and compute the body height.
        setTriPos(UP);

        // Each label gets textPadding on both sides, hence six paddings. Example: label widths
        // 100, 80 and 120 with padding 72 give 300 + 432 = 732.
        totalWidth = (int) (getStringWidth(this.leftText, textSize)
                + getStringWidth(this.middleText, textSize)
                + getStringWidth(this.rightText, textSize) + textPadding * 6);
        // With the numbers above, dividerX1 = 100 + 144 = 244 and dividerX2 = 100 + 80 + 288 =
        // 468.
        dividerX1 = (int) (getStringWidth(this.leftText, textSize) + textPadding * 2);
        dividerX2 = (int) (getStringWidth(this.leftText, textSize) + getStringWidth(this.middleText, textSize) + 4 * textPadding);
        // Must follow the width computation, since setTriX clamps against totalWidth; with
        // totalWidth still 0 the upper clamp would push triX negative. Here 732 / 2 gives 366.
        setTriX(totalWidth / 2);

        // Assigned last, so during the constructor's setTriPos call this field is still null,
        // which is why getDrawTextInfo builds its own Paint.
        paint = new Paint();
    }

    @Override
    public void getDrawTextInfo() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Body height is the font's full top-to-bottom extent plus vertical padding on both sides.
        bodyHeight = (int) (fm.bottom - fm.top) + 2 * verticalPadding;
        // Ascent is negative, so subtracting it puts the baseline one padding plus the ascent
        // below the body top; with the pointer on top the body starts at triHeight, so the
        // baseline moves down by that much.
        float baseLineY = verticalPadding - fm.ascent;
        textBaselineY = (int) (baseLineY + (triPos == UP ? triHeight : 0));
    }

    /**
     * Uses the same regular typeface and size as onDraw, so the widths stored in the constructor
     * match the drawn text.
     */
    @Override
    public float getStringWidth(String mString, float mFontSize) {
        Paint p = new Paint();
        p.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        p.setTextSize(mFontSize);
        float size = p.measureText(mString);
        return size;
    }

    @Override
    public int getTriPos() {
        return triPos;
    }

    @Override
    public int getViewHeight() {
        return bodyHeight + triHeight;
    }

    @Override
    public int getViewWidth() {
        return totalWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shared paint is reset on each draw; paths use the paint's default fill style, and
        // setStrokeWidth below affects only the divider lines.
        paint.setAntiAlias(true);
        paint.setTypeface(ScreenUtils.getRegularTypeface(mContext));
        paint.setTextSize(textSize);

        //first part
        if(null == leftPath) {
            leftPath = new Path();

            // Pointer at the bottom: trace from the top of the left divider, round both left
            // corners, then rightwards along the bottom, taking in whatever part of the triangle
            // lies left of dividerX1.
            if(triPos == DOWN) {
                // Paths stop one pixel short of each divider on both sides, leaving a 2 px gap
                // where the white divider line of width 2 is drawn.
                leftPath.moveTo(dividerX1 - 1, 0);
                lineStartY = 0;
                leftPath.lineTo(cornerRadius, 0);
                RectF topLeft = new RectF(0, 0, 2 * cornerRadius, 0 + 2 * cornerRadius);
                leftPath.arcTo(topLeft, -90, -90);

                leftPath.lineTo(0, bodyHeight - cornerRadius);
                RectF bottomLeft = new RectF(0, bodyHeight - 2 * cornerRadius, 2 * cornerRadius, bodyHeight + 0);
                leftPath.arcTo(bottomLeft, -180, -90);

                // Four cases by where dividerX1 falls against the triangle base: right of it
                // (whole triangle), between tip and right corner, between left corner and tip, or
                // left of it (none). lineEndY is where the divider meets the outline.
                if(dividerX1 > triX + triWidth / 2) {
                    leftPath.lineTo(triX - triWidth / 2, bodyHeight);
                    leftPath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                    leftPath.lineTo(triX + triWidth / 2, bodyHeight);

                    lineEndY = bodyHeight;
                } else if(dividerX1 > triX) {
                    leftPath.lineTo(triX - triWidth / 2, bodyHeight);
                    leftPath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                    // Depth on the right slope is tan 60° times the distance from the right base
                    // corner. Example: triX 366, triWidth 60, dividerX1 380 gives 1.732 × 16 ≈
                    // 27.7 below bodyHeight.
                    lineEndY = (int) (bodyHeight + Math.tan(Math.toRadians(60)) *(triX + triWidth/2 - dividerX1));
                } else if(dividerX1 > triX - triWidth / 2) {
                    leftPath.lineTo(triX - triWidth / 2, bodyHeight);
                    // On the left slope the depth grows with the divider's distance from the left
                    // base corner.
                    lineEndY = (int) (bodyHeight + Math.tan(Math.toRadians(60)) *(dividerX1 - (triX - triWidth/2)));
                } else {
                    lineEndY = bodyHeight;
                }

                leftPath.lineTo(dividerX1 - 1, lineEndY);
                leftPath.close();


            } else if(triPos == UP) {
                // Pointer on top: start where the left divider meets the top outline, run
                // leftwards over any triangle part left of dividerX1, then round the left corners
                // and back along the bottom.
                if(dividerX1 > triX + triWidth / 2) {
                    lineStartY = triHeight;
                    leftPath.moveTo(dividerX1 - 1, lineStartY);
                    leftPath.lineTo(triX + triWidth / 2, triHeight);
                    leftPath.lineTo(triX, 0);
                    leftPath.lineTo(triX - triWidth / 2, triHeight);

                } else if(dividerX1 > triX) {
                    // The right slope rises from its base corner to the tip at y 0, so y = tan 60°
                    // × (dividerX1 - triX); a divider exactly at the tip gives 0.
                    lineStartY = (int) (Math.tan(Math.toRadians(60)) *(dividerX1 - triX));
                    leftPath.moveTo(dividerX1 - 1, lineStartY);
                    leftPath.lineTo(triX, 0);
                    leftPath.lineTo(triX - triWidth / 2, triHeight);
                } else if(dividerX1 > triX - triWidth / 2) {
                    lineStartY =  (int) (Math.tan(Math.toRadians(60)) *(triX - dividerX1));
                    leftPath.moveTo(dividerX1 - 1, lineStartY);
                    leftPath.lineTo(triX - triWidth / 2, triHeight);
                } else {
                    lineStartY = triHeight;
                    leftPath.moveTo(dividerX1 - 1, lineStartY);
                }

                leftPath.lineTo(cornerRadius, triHeight);
                RectF topLeft = new RectF(0, triHeight, 2 * cornerRadius, triHeight + 2 * cornerRadius);
                leftPath.arcTo(topLeft, -90, -90);

                leftPath.lineTo(0, triHeight + bodyHeight - cornerRadius);
                RectF bottomLeft = new RectF(0, triHeight + bodyHeight - 2 * cornerRadius, 2 * cornerRadius, triHeight + bodyHeight);
                leftPath.arcTo(bottomLeft, -180, -90);

                leftPath.lineTo(dividerX1 - 1, triHeight + bodyHeight);
                lineEndY = triHeight + bodyHeight;

                leftPath.close();
            }
        }

        // Pressed segments use the same near-black at alpha 0x99 instead of opaque, so they look
        // lighter over whatever is behind.
        if(firstPressed)
            paint.setColor(0x99050505);
        else
            paint.setColor(0xff050505);

        canvas.drawPath(leftPath, paint);
        paint.setColor(0xffffffff);
        // Each label starts one textPadding right of its segment's left edge.
        canvas.drawText(leftText, 0, leftText.length() , textPadding, textBaselineY, paint);

        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        // Spans the top and bottom outline points recorded while building leftPath.
        canvas.drawLine(dividerX1, lineStartY, dividerX1, lineEndY, paint);
        //second part

        if(middlePressed)
            paint.setColor(0x99050505);
        else
            paint.setColor(0xff050505);

        if(null == middlePath) {
            middlePath = new Path();
            // Pointer at the bottom: top edge between the dividers, down the right divider to
            // line2EndY, then leftwards along the bottom back to the left divider's end point
            // lineEndY.
            if(triPos == DOWN) {
                line2StartY = 0;
                middlePath.moveTo(dividerX1 + 1, 0);
                middlePath.lineTo(dividerX2 - 1, 0);
                if(dividerX2 < triX - triWidth / 2) {
                    line2EndY = bodyHeight;
                    middlePath.lineTo(dividerX2 - 1, line2EndY);
                } else if(dividerX2 < triX) {
                    line2EndY = (int) (bodyHeight + (triWidth/2 - triX + dividerX2) * Math.tan(Math.toRadians(60)));

                    middlePath.lineTo(dividerX2 - 1, line2EndY);
                    middlePath.lineTo(triX -triWidth/2, bodyHeight);
                } else if(dividerX2 < triX + triWidth / 2) {
                    line2EndY = (int) (bodyHeight + (triX + triWidth/2 - dividerX2) * Math.tan(Math.toRadians(60)));

                    middlePath.lineTo(dividerX2, line2EndY);
                    middlePath.lineTo(triX , (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                    middlePath.lineTo(triX - triWidth / 2, bodyHeight);
                } else {
                    line2EndY = bodyHeight;

                    middlePath.lineTo(dividerX2 - 1, line2EndY);
                }
                // Unless the triangle was traced by the branch above, this adds the part right of
                // dividerX1, chosen by where dividerX1 falls.
                if(dividerX2 < triX + triWidth / 2) {
                    // The triangle reaches past dividerX2 and was traced above up to dividerX2.
                } else if(dividerX1 < triX - triWidth / 2) {
                    middlePath.lineTo(triX + triWidth / 2, bodyHeight);
                    middlePath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                    middlePath.lineTo(triX - triWidth / 2, bodyHeight);
                } else if(dividerX1 < triX) {
                    middlePath.lineTo(triX + triWidth / 2, bodyHeight);
                    middlePath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                }
                else if(dividerX1 < triX + triWidth / 2) {
                    middlePath.lineTo(triX + triWidth / 2, bodyHeight);
                }
                // Closing at lineEndY joins the middle shape to the point where the left divider
                // line ends.
                middlePath.lineTo(dividerX1 + 1, lineEndY);
                middlePath.close();
            } else if(triPos == UP) {
                // Pointer on top: start at the left divider's top point, add the triangle part
                // just right of dividerX1, then the part left of dividerX2, which also sets
                // line2StartY.
                middlePath.moveTo(dividerX1 + 1, lineStartY);

                if(dividerX2 < triX + triWidth / 2) {
                    // The triangle reaches past dividerX2 and is traced below up to dividerX2.
                } else if(dividerX1 < triX - triWidth / 2) {
                    middlePath.lineTo(triX - triWidth / 2, triHeight);
                    middlePath.lineTo(triX, 0);
                    middlePath.lineTo(triX + triWidth / 2, triHeight);
                } else if(dividerX1 < triX) {
                    middlePath.lineTo(triX, 0);
                    middlePath.lineTo(triX + triWidth / 2, triHeight);
                } else if(dividerX1 < triX + triWidth / 2) {
                    middlePath.lineTo(triX + triWidth / 2, triHeight);
                }

                if(dividerX2 < triX - triWidth / 2) {
                    line2StartY = triHeight;
                    middlePath.lineTo(dividerX2 - 1, line2StartY);
                } else if(dividerX2 < triX) {
                    middlePath.lineTo(triX - triWidth / 2, triHeight);
                    // On the left slope, y grows with the distance left of the tip.
                    line2StartY = (int) ((triX - dividerX2) * Math.tan(Math.toRadians(60)));
                    middlePath.lineTo(dividerX2 - 1, line2StartY);
                } else if(dividerX2 < triX + triWidth / 2) {
                    middlePath.lineTo(triX - triWidth / 2, triHeight);
                    middlePath.lineTo(triX, 0);
                    line2StartY = (int) ((dividerX2 - triX) * Math.tan(Math.toRadians(60)));
                    middlePath.lineTo(dividerX2 - 1, line2StartY);
                } else {
                    line2StartY = triHeight;
                    middlePath.lineTo(dividerX2 - 1, line2StartY);
                }

                // The body bottom sits at triHeight + bodyHeight when the pointer is on top.
                middlePath.lineTo(dividerX2 - 1, triHeight + bodyHeight);
                middlePath.lineTo(dividerX1 + 1, triHeight + bodyHeight);
                line2EndY = triHeight + bodyHeight;
                middlePath.close();
            }
        }
        canvas.drawPath(middlePath, paint);
        paint.setColor(0xffffffff);
        canvas.drawText(middleText, 0, middleText.length(), dividerX1 + textPadding, textBaselineY, paint);

        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        // The second divider uses the span recorded while building the middle path.
        canvas.drawLine(dividerX2, line2StartY, dividerX2, line2EndY, paint);
        //third part
        if(lastPressed)
            paint.setColor(0x99050505);
        else
            paint.setColor(0xff050505);
        // The right segment mirrors the left: it starts at dividerX2 + 1, runs round the right
        // corners, and takes in any triangle part right of dividerX2.
        if(null == rightPath) {
            rightPath = new Path();
            if(triPos == DOWN) {
                rightPath.moveTo(dividerX2 + 1, 0);
                rightPath.lineTo(totalWidth - cornerRadius, 0);
                RectF topRight = new RectF(totalWidth - 2 * cornerRadius, 0, totalWidth, 2 * cornerRadius);
                // An arc from -90° sweeping +90° runs from the top of the corner oval to its right
                // side; the bottom arc from 0° to 90° ends on the bottom edge.
                rightPath.arcTo(topRight, -90, 90);

                rightPath.lineTo(totalWidth, bodyHeight - cornerRadius);
                RectF bottomRight = new RectF(totalWidth - 2 * cornerRadius, bodyHeight - 2 * cornerRadius, totalWidth, bodyHeight);
                rightPath.arcTo(bottomRight, 0, 90);

                if(dividerX2 < triX - triWidth / 2) {
                    rightPath.lineTo(triX + triWidth / 2, bodyHeight);
                    rightPath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                    rightPath.lineTo(triX - triWidth / 2, bodyHeight);
                } else if(dividerX2 < triX) {
                    rightPath.lineTo(triX + triWidth / 2, bodyHeight);
                    rightPath.lineTo(triX, (float) (bodyHeight + triWidth * Math.sin(Math.toRadians(60))));
                }
                else if(dividerX2 < triX + triWidth / 2) {
                    rightPath.lineTo(triX + triWidth / 2, bodyHeight);
                }

                // Ends on the point where the second divider line stops, as stored by the middle
                // path.
                rightPath.lineTo(dividerX2 + 1, line2EndY);
                rightPath.close();
            } else if(triPos == UP) {
                // Pointer on top: start at the second divider's top point and trace the triangle
                // part right of dividerX2 before the top edge.
                rightPath.moveTo(dividerX2 + 1, line2StartY);

                if(dividerX2 < triX - triWidth / 2) {
                    rightPath.lineTo(triX - triWidth / 2, triHeight);
                    rightPath.lineTo(triX, 0);
                    rightPath.lineTo(triX + triWidth / 2, triHeight);
                } else if(dividerX2 < triX) {
                    rightPath.lineTo(triX, 0);
                    rightPath.lineTo(triX + triWidth / 2, triHeight);
                } else if(dividerX2 < triX + triWidth / 2) {
                    rightPath.lineTo(triX + triWidth / 2, triHeight);
                }

                rightPath.lineTo(totalWidth - cornerRadius, triHeight);
                RectF topRight = new RectF(totalWidth - 2 * cornerRadius, triHeight, totalWidth, triHeight + 2 * cornerRadius);
                rightPath.arcTo(topRight, -90, 90);

                rightPath.lineTo(totalWidth, triHeight + bodyHeight - cornerRadius);
                RectF bottomRight = new RectF(totalWidth - 2 * cornerRadius, triHeight + bodyHeight - 2 * cornerRadius, totalWidth, triHeight + bodyHeight);
                rightPath.arcTo(bottomRight, 0, 90);

                rightPath.lineTo(dividerX2 + 1, triHeight + bodyHeight);
                rightPath.close();
            }


        }
        canvas.drawPath(rightPath, paint);

        paint.setColor(0xffffffff);
        canvas.drawText(rightText, 0, rightText.length(), dividerX2 + textPadding, textBaselineY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the fixed content size and ignores the parent's constraints.
        setMeasuredDimension(totalWidth, bodyHeight + triHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        OnClickListener l = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch exactly on a divider counts as the middle segment; with dividers 244 and
                // 468, x 244 and x 468 both press middle.
                if(x < dividerX1)
                    firstPressed = true;
                else if(x > dividerX2)
                    lastPressed = true;
                else
                    middlePressed = true;
                break;

            case MotionEvent.ACTION_UP:
                // If several flags were set, later checks win, so last beats middle beats first.
                // No position check is made here, so the listener fires wherever the finger is
                // lifted.
                if(firstPressed)
                    l = firstListener;
                if(middlePressed)
                    l = middleListener;
                if(lastPressed)
                    l = lastListener;

                firstPressed = false;
                lastPressed = false;
                middlePressed = false;
                break;

            // Cancel clears the press without any callback.
            case MotionEvent.ACTION_CANCEL:
                firstPressed = false;
                lastPressed = false;
                middlePressed = false;
                break;
        }

        // Redraws after every event so the fill follows the pressed flags; the listener runs after
        // the flags are already cleared.
        invalidate();
        if(event.getAction() == MotionEvent.ACTION_UP && null != l) {
            l.onClick(this);
        }

        // Consumes every event so later move, up and cancel events reach this view.
        return true;
    }

    @Override
    public void setTriPos(int triPos) {
        // Recomputes baseline and height for the new side; paths already built are not rebuilt.
        this.triPos = triPos;
        getDrawTextInfo();
    }

    @Override
    public void setTriX(int triX) {
        this.triX = triX;

        // Clamps the tip so the triangle base stays clear of the rounded corners. Example with
        // cornerRadius 20 and triWidth 60: the range is 50 to totalWidth - 50, so 10 becomes 50.
        if (this.triX < cornerRadius + triWidth / 2) {
            this.triX = cornerRadius + triWidth / 2;
        }

        if (this.triX > this.totalWidth - cornerRadius - triWidth / 2) {
            this.triX = this.totalWidth - cornerRadius - triWidth / 2;
        }
    }
}
