/*
 * Robolectric tests that drive photo picking and cropping through real activities and real PNG
 * files. MediaRows is registered under the media store authority and answers every query from the
 * static rows list, so each test fills rows before anything reads the store. Intents are followed
 * by hand: the start button leads to the picker, a tapped photo to NewCropActivity, and done to
 * MainActivity. After each step the main looper is idled so that posted loading and cropping work
 * has run before the asserts.
 */
package dorlanor.newbeardstyle.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorlanor.newbeardstyle.photo.editor.app.PhotoEditorApplication;

/**
 * Picking a photo from the device's albums and cropping it. The media store is the host's: a
 * small provider serves rows, in the store's order, for image files the test writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {
    /**
     * Static because Robolectric creates the provider, not the test. Each entry is {file path,
     * bucket name, bucket id}.
     */
    static final List<String[]> rows = new ArrayList<>();
    /**
     * Holds the last cursor handed out, so a test can check that the reader closed it.
     */
    static Cursor served;

    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored. Rows come back in insertion order
            // with _ID fixed at 1 and DATE_TAKEN at 0, so only path and bucket tell rows apart.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN});
            for (String[] row : rows) {
                cursor.addRow(Arrays.asList(row[0], row[1], row[2], 1, 0));
            }
            return served = cursor;
        }

        /**
         * Returning true marks the provider as loaded. The write methods below are inert because
         * the code under test only queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mediaStore() {
        // The list is static, so rows added by one test would otherwise carry into the next.
        rows.clear();
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to
        // MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        // Granted up front so the picker loads at once. The permission test denies it again to see
        // the request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Writes a solid green PNG to the cache directory and returns its path for the DATA column.
     * The crop test later checks for this green at the centre.
     */
    private String photo(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsAlbumsAndATappedPhotoOpensTheCrop() throws IOException {
        // Two Home photos and two Beach rows. The Beach .gif row is a PNG under a gif name, so
        // only its extension can get it dropped, leaving Beach with one photo.
        rows.add(new String[]{photo("home1.png", 40, 30), "Home", "h2"});
        rows.add(new String[]{photo("home2.png", 40, 30), "Home", "h2"});
        rows.add(new String[]{photo("anim.gif", 40, 30), "Beach", "b1"});
        String beach = photo("beach1.png", 40, 30);
        rows.add(new String[]{beach, "Beach", "b1"});

        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        idle();
        Spinner albums = picker.findViewById(R.id.spinner_album);
        GridView photos = picker.findViewById(R.id.grid_photos);
        // Albums appear in first-seen order, so Home comes first and the grid opens on its two
        // photos.
        assertEquals(2, albums.getCount());
        assertEquals("Home", albums.getSelectedItem());
        assertEquals(2, photos.getCount());

        // Index 1 is Beach. Selecting it is expected to store b1 as the selected folder id.
        albums.setSelection(1);
        idle();
        assertEquals("b1", PhotoEditorApplication.getInstance().getSelectedFolderId());
        assertEquals(1, photos.getCount());
        // The only Beach item is beach1.png, whose path must reach the crop screen as IMAGE_PATH.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(NewCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(beach, crop.getStringExtra("IMAGE_PATH"));
    }

    @Test
    public void albumReadingSkipsGifsAndKeepsFirstSeenOrder() {
        rows.add(new String[]{"/sdcard/a/anim.gif", "Zoo", "z"});
        rows.add(new String[]{"/sdcard/b/1.png", "Trip", "t"});
        rows.add(new String[]{"/sdcard/a/2.GIF", "Zoo", "z"});
        rows.add(new String[]{"/sdcard/b/3.png", "Trip", "t"});
        // Expected order: anim.gif is dropped and 2.GIF is kept. The selected id is z, the first
        // row's bucket, while the folder list starts with t because z's first kept row comes after
        // t's.
        PhotoEditorApplication application = PhotoEditorApplication.getInstance();
        application.getFolderList();
        assertEquals("z", application.getSelectedFolderId());
        assertEquals(Arrays.asList("t", "z"), application.getAllFolder());
        assertEquals(1, application.getImageByAlbum("z").size());
        assertEquals("/sdcard/a/2.GIF", application.getImageByAlbum("z").get(0).imagePath);
        assertEquals(2, application.getImageByAlbum("t").size());
        // An unknown album gives an empty list rather than null.
        assertEquals(0, application.getImageByAlbum("unknown").size());
        assertTrue(served.isClosed());
    }

    @Test
    public void pickerAsksForThePermissionFirstAndShowsNothingWithoutPhotos() throws IOException {
        rows.add(new String[]{photo("one.png", 40, 30), "Home", "h2"});
        // Denying first makes the picker ask for READ_MEDIA_IMAGES and show an empty grid until
        // the result arrives.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        GridView photos = picker.findViewById(R.id.grid_photos);
        assertEquals(0, photos.getCount());
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered directly with request code 1. Idling then lets the one row load
        // into the grid.
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, photos.getCount());

        // With no rows, a freshly built picker's grid stays empty.
        rows.clear();
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        assertEquals(0, ((GridView) picker.findViewById(R.id.grid_photos)).getCount());
    }

    @Test
    public void cropSquareRotateAndDoneHandTheCropToTheEditor() throws IOException {
        // A 200 by 100 green picture, wider than tall, so a quarter turn makes the result taller
        // than wide.
        Intent intent = new Intent(app, NewCropActivity.class).putExtra("IMAGE_PATH", photo("wide.png", 200, 100));
        NewCropActivity crop = Robolectric.buildActivity(NewCropActivity.class, intent).setup().get();
        idle();
        int selected = app.getResources().getColor(R.color.selected);
        // Free size is highlighted with R.color.selected when the screen opens. Clicking square
        // moves the highlight.
        assertEquals(selected, ((ColorDrawable) crop.findViewById(R.id.lin_free_size).getBackground()).getColor());
        crop.findViewById(R.id.lin_square).performClick();
        assertEquals(selected, ((ColorDrawable) crop.findViewById(R.id.lin_square).getBackground()).getColor());

        // Back to free size before rotating, so the crop covers the whole turned picture.
        crop.findViewById(R.id.lin_free_size).performClick();
        crop.findViewById(R.id.lin_rotate).performClick();
        idle();
        crop.findViewById(R.id.lin_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // The finished crop is read from UtillConstant.erase_bmp_view. Height above width shows
        // the rotation was applied, and the green centre shows the pixels survived.
        Bitmap cropped = UtillConstant.erase_bmp_view;
        assertTrue(cropped.getHeight() > cropped.getWidth());
        assertEquals(Color.GREEN, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }

    @Test
    public void resizeKeepsTheAspectAndFitsBothSides() {
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // Both activities are only instantiated, without setup. The resize must fit inside 1080 by
        // 1800: for 2000 by 1000 the scale is min(1080/2000, 1800/1000) = 0.54, giving 1080 by
        // 540.
        Bitmap cropFit = Robolectric.buildActivity(NewCropActivity.class).get().resizeImageToNewSize(wide, 1080, 1800);
        Bitmap editorFit = Robolectric.buildActivity(MainActivity.class).get().resizeImageToNewSize(wide, 1080, 1800);
        assertEquals(Arrays.asList(1080, 540), Arrays.asList(cropFit.getWidth(), cropFit.getHeight()));
        assertEquals(Arrays.asList(1080, 540), Arrays.asList(editorFit.getWidth(), editorFit.getHeight()));
        // For 1000 by 2000 the scale is min(1.08, 0.9) = 0.9, so the height limit governs and the
        // result is 900 by 1800.
        Bitmap tall = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        Bitmap tallFit = Robolectric.buildActivity(MainActivity.class).get().resizeImageToNewSize(tall, 1080, 1800);
        assertEquals(Arrays.asList(900, 1800), Arrays.asList(tallFit.getWidth(), tallFit.getHeight()));
    }
}
