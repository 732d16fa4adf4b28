/*
 * Opens MainActivity with a 300 by 200 grey bitmap in UtillConstant.erase_bmp_view and drives it
 * through clicks and raw touch events. It covers the sticker strip and its grid, the text dialog
 * and its colour picker, moving, picking, deleting and scaling stickers on canvasView, saving into
 * UtillConstant.bitsave, clearing, going back and the network check. Each click is followed by
 * idling the main looper, so posted work has run before the asserts. Native graphics renders views
 * to bitmaps, so pixel colours show what is drawn.
 */
package dorlanor.newbeardstyle.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dorlanor.newbeardstyle.photo.editor.view.StickerView1;

/**
 * The editor as NewCropActivity opens it: the crop in UtillConstant.erase_bmp_view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private MainActivity openEditor() {
        // A solid grey photo, so any pixel that differs after a save comes from a sticker.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        UtillConstant.erase_bmp_view = photo;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted layout work finish, so canvasView has its size before any sticker is added.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // The strip's and the grid's cells share the id imgSticker with the bottom bar's button.
    private static void clickStickerButton(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.imgText).getParent()).getChildAt(0).performClick();
        idle();
    }

    private static StickerView1 addSticker(MainActivity activity, int category, int cell) {
        clickStickerButton(activity);
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        // category and cell count laid-out children, so they must be visible positions.
        strip.getChildAt(category).performClick();
        idle();
        GridView grid = activity.findViewById(R.id.gridView);
        grid.getChildAt(cell).performClick();
        idle();
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        // The newest sticker is the canvas's last child.
        return (StickerView1) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes through dispatchTouchEvent, so the canvas routes it to its children as a
        // real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The asserts read sticker drawings at canvas coordinates, so they rely on each sticker
        // filling the canvas.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The delete handle is the only pure red on the canvas.
    private static boolean showsHandles(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stickerStripOpensCategoryGridAndAddsThePicture() {
        MainActivity activity = openEditor();
        clickStickerButton(activity);
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds seven categories, and the third opens a grid of 57 pictures.
        assertEquals(7, strip.getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(57, grid.getAdapter().getCount());

        grid.getChildAt(5).performClick();
        idle();
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        assertEquals(1, canvas.getChildCount());
        assertEquals(View.GONE, grid.getVisibility());
        Bitmap picture = MainActivity.getBitmapFromAsset(activity, "3/5.png");
        // A new sticker starts centred, so the canvas centre must show the asset's pixel at 48,
        // 32.
        assertEquals(picture.getPixel(48, 32), draw(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

        // A second tap on the sticker button hides the strip and the grid.
        strip.getChildAt(0).performClick();
        clickStickerButton(activity);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        // getBitmapFromAsset answers null for 8/0.png rather than throwing.
        assertNull(MainActivity.getBitmapFromAsset(activity, "8/0.png"));
    }

    private Dialog openTextDialog(MainActivity activity, String text) {
        click(activity, R.id.imgText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        return dialog;
    }

    @Test
    public void textStickerTakesTheTextAndThePickedColour() {
        MainActivity activity = openEditor();
        Dialog dialog = openTextDialog(activity, "Beard");
        View colorButton = dialog.findViewById(R.id.ibtn_color_text);
        colorButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker builds its content in code, so the swatch grid is the content frame's only
        // child. Index 6 of COLORS is Color.BLUE.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(6).performClick();
        idle();
        // The pick closes the picker and paints the colour button in the chosen colour.
        assertFalse(picker.isShowing());
        assertEquals(Color.BLUE, ((ColorDrawable) colorButton.getBackground()).getColor());

        dialog.findViewById(R.id.btn_ok).performClick();
        TextView text = dialog.findViewById(R.id.txt_hidden);
        // txt_hidden holds the text padded with one space on each side, drawn in the picked
        // colour.
        assertEquals(" Beard ", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        // The sticker appears only after looper time passes, and one second covers both the
        // sticker and the dialog's closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.canvasView)).getChildCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankTextIsRefusedAndCancelAddsNothing() {
        MainActivity activity = openEditor();
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        Dialog dialog = openTextDialog(activity, "   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Text of spaces only counts as blank: OK shows the snackbar message, keeps the dialog
        // open and adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please Enter Text", snackbarText.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, canvas.getChildCount());

        dialog = openTextDialog(activity, "Beard");
        // Cancel closes the dialog and adds nothing, even when the text is valid.
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void touchSelectsMovesDeletesAndScalesOneSticker() {
        MainActivity activity = openEditor();
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        StickerView1 first = addSticker(activity, 0, 0);
        StickerView1 second = addSticker(activity, 0, 1);
        // Both new stickers start at the canvas centre, with the second one on top.
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;

        // Drag the second sticker (96 by 64, in the middle) off the first.
        touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx + 100, cy);
        // After the 100 px drag, the second sticker's drawing is empty at the old centre and
        // filled 100 px to the right.
        assertEquals(Color.TRANSPARENT, draw(second).getPixel((int) cx, (int) cy));
        assertTrue(draw(second).getPixel((int) cx + 100, (int) cy) != Color.TRANSPARENT);

        // A touch where only the first one is goes through the second to it.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 10, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx - 10, cy);
        // The moved second sticker spans cx + 52 to cx + 148, so it refused the touch at cx - 10,
        // and the first sticker took it. The first is now mCurrentView1 in edit mode, and the
        // second has left edit mode.
        assertSame(first, activity.mCurrentView1);
        assertTrue(showsHandles(draw(first)));
        assertFalse(showsHandles(draw(second)));

        // The delete handle on the first one's top left corner removes it alone.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 48, cy - 32);
        // cx - 48, cy - 32 is the first sticker's top left corner, where its delete handle sits.
        assertEquals(1, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(0));

        // Selected again, the second one grows as its bottom right handle is dragged outwards.
        touch(canvas, MotionEvent.ACTION_DOWN, cx + 100, cy);
        // The tap at the second sticker's new centre selects it again.
        touch(canvas, MotionEvent.ACTION_UP, cx + 100, cy);
        // Before scaling, cy + 36 lies just below the sticker's bottom edge at cy + 32.
        assertEquals(Color.TRANSPARENT, draw(second).getPixel((int) cx + 100, (int) cy + 36));
        // cx + 148, cy + 32 is the resize handle. Moving 10 px outward along the diagonal takes
        // the finger from about 58 px to about 72 px from the centre, a scale of about 1.24 that
        // pushes the bottom edge past cy + 36.
        touch(canvas, MotionEvent.ACTION_DOWN, cx + 148, cy + 32);
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 158, cy + 42);
        touch(canvas, MotionEvent.ACTION_UP, cx + 158, cy + 42);
        assertTrue(draw(second).getPixel((int) cx + 100, (int) cy + 36) != Color.TRANSPARENT);
    }

    @Test
    public void deleteAllKeepsThePhotoAndSaveCapturesStickersOutOfEdit() {
        MainActivity activity = openEditor();
        addSticker(activity, 1, 0);
        click(activity, R.id.imgSave);
        // The saved frame has no handle red, so the sticker left edit mode before the capture.
        assertFalse(showsHandles(UtillConstant.bitsave));
        // The corner keeps the grey photo, while the centre differs because the sticker is in the
        // saved frame.
        assertEquals(Color.GRAY, UtillConstant.bitsave.getPixel(2, 2));
        assertTrue(UtillConstant.bitsave.getPixel(UtillConstant.bitsave.getWidth() / 2, UtillConstant.bitsave.getHeight() / 2) != Color.GRAY);
        assertEquals(EffectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.imgdelete);
        // Delete all removes every sticker but keeps the photo's drawable on imgSize.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.canvasView)).getChildCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgSize)).getDrawable());
    }

    @Test
    public void backReturnsToTheStartScreen() {
        MainActivity activity = openEditor();
        activity.onBackPressed();
        // Back explicitly starts TapToStartActivity and finishes the editor.
        assertEquals(TapToStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void internetIsAvailableOnlyWithAnActiveNetwork() {
        MainActivity activity = openEditor();
        assertTrue(activity.isInternetAvailable());
        // With no active network the answer must turn false, where the shadow's default network
        // gave true.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isInternetAvailable());
    }
}
