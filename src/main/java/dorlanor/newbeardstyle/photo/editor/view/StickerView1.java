/*
 * Places one bitmap on the view through a single Matrix. A drag posts translations, the bottom
 * right handle posts a scale and a rotation about the picture's centre, and hit tests and the
 * frame map the bitmap's corners through the same matrix. ACTION_DOWN picks a gesture in mode and
 * any action other than a move clears it. The owner learns of actions through OperationListener
 * and sets the selection through setInEdit. setBitmap must come before the first layout or draw,
 * because both read mBitmap.
 */
package dorlanor.newbeardstyle.photo.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import dorlanor.newbeardstyle.photo.editor.R;

/**
 * One sticker on the editor's canvas: a picture that a drag moves. In edit mode it shows a frame
 * with a delete handle on its top left corner and a scale and rotate handle on its bottom right
 * one. A touch outside the picture and its handles is not consumed, so the sticker below gets it.
 */
public class StickerView1 extends View {

    /**
     * Must be set before the picture or a handle is first touched.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView1);

        void onTop(StickerView1 stickerView1);
    }

    /**
     * The gesture chosen on ACTION_DOWN holds until the finger lifts.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteBitmap, resizeBitmap;
    private Bitmap mBitmap;
    private boolean isInEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Every event stores the touch point at the end, so each move applies only the step since the
     * previous event.
     */
    private float lastX, lastY;

    public StickerView1(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Resetting drops any earlier move, scale or turn. The centring in onSizeChanged runs only
        // at first layout.
        matrix.reset();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout places the picture in the middle of the view.
        if (oldw == 0 && oldh == 0) {
            matrix.postTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            // i walks the four corner pairs, and the modulo joins the last corner back to the
            // first to close the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
            // Each handle is centred on its corner, p[0], p[1] at top left and p[4], p[5] at
            // bottom right, so half of it hangs outside the picture.
            canvas.drawBitmap(deleteBitmap, p[0] - deleteBitmap.getWidth() / 2f, p[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, p[4] - resizeBitmap.getWidth() / 2f, p[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete handle is checked before the resize handle and the picture. Its
                // ACTION_DOWN is consumed without starting a gesture.
                if (isInEdit && onHandle(deleteBitmap, p[0], p[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (isInEdit && onHandle(resizeBitmap, p[4], p[5], x, y)) {
                    mode = SCALE;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                    operationListener.onTop(this);
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Refusing ACTION_DOWN means this view gets nothing more of the gesture, and
                    // the parent offers the touch to the next child below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Scales and turns about the picture's centre, following the handle.
                    float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    // The scale is the ratio of the finger's distances from the centre now and
                    // before, e.g. 50 px after 40 px gives 1.25. The turn is the change of angle
                    // about the centre, and with y growing downward a positive turn is clockwise.
                    float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
                    double turn = Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]);
                    // Both operations pivot on the same mapped centre, which therefore stays fixed
                    // on screen.
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end the gesture, so stray moves afterwards
                // change nothing.
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        // Every event that reaches this line is consumed, so the moves and the lift keep coming to
        // this view.
        return true;
    }

    // The picture's corners on the view: top left, top right, bottom right, bottom left.
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    private boolean onHandle(Bitmap handle, float cx, float cy, float x, float y) {
        // The box is the handle bitmap's size around the corner and is not rotated with the
        // picture.
        return Math.abs(x - cx) <= handle.getWidth() / 2f && Math.abs(y - cy) <= handle.getHeight() / 2f;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch back into bitmap pixels, so the test follows any scale and
        // rotation exactly.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }
}
