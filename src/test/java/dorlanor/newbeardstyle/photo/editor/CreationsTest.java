/*
 * Drives saving end to end. Each save puts a solid-colour bitmap in UtillConstant.bitsave, clicks
 * EffectActivity's save button, opens MyCreationActivity with the intent that click started, then
 * advances the main looper by a second. The tests check the order and contents of the saved files,
 * each row's share, wallpaper and delete buttons, and how the selection follows a deleted row.
 * Within one test, files accumulate, so position 0 is always the latest save.
 */
package dorlanor.newbeardstyle.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Saving the edited frame in EffectActivity, as the editor hands it on, and the my creations
 * screen that lists the saved files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    // Android creates the manifest's providers at start, Robolectric does not (its issue 8461).
    @Before
    public void startPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void idle() {
        // Runs the work that is due on the main looper, such as grid layout and posted click
        // handling, which otherwise stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyCreationActivity save(int color) {
        // A 60 by 40 bitmap of one colour, so any pixel read back tells which save a file holds.
        UtillConstant.bitsave = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        UtillConstant.bitsave.eraseColor(color);
        EffectActivity effect = Robolectric.buildActivity(EffectActivity.class).setup().get();
        effect.findViewById(R.id.btn_save).performClick();
        // This is the intent EffectActivity started after a successful write, so building from it
        // follows the real navigation.
        Intent list = shadowOf(effect).getNextStartedActivity();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, list).setup().get();
        idle();
        // The next save comes a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return creations;
    }

    private static String path(MyCreationActivity creations, int position) {
        // Cells hold path strings, so this gives the file path at that position, with 0 the
        // newest.
        return (String) ((GridView) creations.findViewById(R.id.grid_creations)).getItemAtPosition(position);
    }

    @Test
    public void savedPicturesAreListedNewestFirstAndATapTogglesTheOverlay() throws IOException {
        String first = path(save(Color.RED), 0);
        assertTrue(new File(first).isFile());
        MyCreationActivity creations = save(Color.BLUE);
        GridView grid = creations.findViewById(R.id.grid_creations);
        assertEquals(2, grid.getCount());
        // After a newer save, the red file moves to position 1.
        assertEquals(first, path(creations, 1));
        // The newest file decodes to the saved blue, so the pixels reached the disk.
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(new FileInputStream(path(creations, 0))).getPixel(1, 1));

        // Two taps on the same row first show and then hide the overlay view myImage2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.myImage2).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.myImage2).getVisibility());
    }

    @Test
    public void shareAndWallpaperUseTheSavedFile() {
        MyCreationActivity creations = save(Color.GREEN);
        View row = ((GridView) creations.findViewById(R.id.grid_creations)).getChildAt(0);
        row.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream is a content URI under the app's provider
        // authority, not a file path.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("dorlanor.newbeardstyle.photo.editor.provider", stream.getAuthority());

        row.findViewById(R.id.img_set_wallpaper).performClick();
        // The shadow keeps the bitmap set as the system wallpaper, so the saved green can be read
        // back.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(Color.GREEN, wallpaper.getPixel(1, 1));

        // A file gone from the disk sets nothing and says so.
        new File(path(creations, 0)).delete();
        // The wallpaper is still green from the first set, so the missing file changed nothing.
        row.findViewById(R.id.img_set_wallpaper).performClick();
        assertEquals(Color.GREEN, shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
        assertEquals("Wallpaper not set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheRowAndTheFileOnlyAfterYes() {
        MyCreationActivity creations = save(Color.RED);
        GridView grid = creations.findViewById(R.id.grid_creations);
        File file = new File(path(creations, 0));

        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // After the negative answer, both the row and the file must remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, grid.getCount());
        assertTrue(file.exists());

        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive answer removes the row, deletes the file and closes the dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, grid.getCount());
        assertFalse(file.exists());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void theSelectionStaysOnItsPictureWhenAnEarlierRowIsDeleted() {
        // The three saves list blue, green and red, with the red file oldest at position 2.
        save(Color.RED);
        save(Color.GREEN);
        MyCreationActivity creations = save(Color.BLUE);
        GridView grid = creations.findViewById(R.id.grid_creations);
        String oldest = path(creations, 2);
        // Selects the oldest row, then deletes the newest row above it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        MycreationAdapter adapter = (MycreationAdapter) grid.getAdapter();
        assertEquals(1, adapter.getSelectedCount());
        // The single selected key must now name the red file at position 1, so the selection moved
        // with its row.
        assertEquals(oldest, adapter.getItem(adapter.getSelectedIds().keyAt(0)));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.myImage2).getVisibility());
    }
}
