/*
 * Application class that holds process-wide state: one static instance, the application context,
 * memory-tier flags and a shared image, color and position. onCreate stores the instance and
 * context, then sorts the device into a heap tier from ActivityManager.getMemoryClass().
 * getFolderList() queries MediaStore for every external image, drops GIFs and groups the rest by
 * bucket ID. The grouped result and folder order are read back through getAllAlbum, getAllFolder
 * and getImageByAlbum, so getFolderList must run before them.
 */
package dorlanor.newbeardstyle.photo.editor.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.HashMap;

import dorlanor.newbeardstyle.photo.editor.model.ImageData;

public class PhotoEditorApplication extends Application {

    /**
     * Set in onCreate; null before the Application is created.
     */
    static Context context;
    static boolean isLowMemoryDevice = false;
    static boolean isMiddleMemoryDevice = false;
    public HashMap<String, ArrayList<ImageData>> allAlbum;
    private ArrayList<String> allFolder;


    private float second = 2.0f;

    /**
     * Per-app heap limit in megabytes, as reported by getMemoryClass().
     */
    int memoryVolume;

    Bitmap image;
    private static PhotoEditorApplication mInstance;

    public static synchronized PhotoEditorApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isLargeMemoryDevice() {
        return islargeMemoryDevice;
    }

    public static boolean isLowMeoryDevice() {
        return isLowMemoryDevice;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    static boolean islargeMemoryDevice = false;

    /**
     * Heap tiers are low at 32 MB or less, middle above 32 and below 64, and large at 64 or more;
     * for example, 48 gives low false, middle true and large false.
     */
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryVolume = activityManager.getMemoryClass();
        if (activityManager.getMemoryClass() <= 32) {
            isLowMemoryDevice = true;
        } else {
            isLowMemoryDevice = false;
        }
        if (activityManager.getMemoryClass() > 32
                && activityManager.getMemoryClass() < 64) {
            // Unlike the other two flags, this is only ever set to true here and is never set back
            // to false.
            isMiddleMemoryDevice = true;
        }

        if (activityManager.getMemoryClass() >= 64) {
            islargeMemoryDevice = true;
        } else {
            islargeMemoryDevice = false;
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded by the code that runs later.
        MultiDex.install(this);
    }


    /**
     * Each call rebuilds both collections from scratch, so earlier results are replaced, not
     * merged.
     */
    public void getFolderList() {
        allFolder = new ArrayList<String>();
        allAlbum = new HashMap<String, ArrayList<ImageData>>();
        final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_TAKEN};

        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " DESC");
        if (cursor.moveToFirst()) {
            int folderNameColumn = cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int folderIdColumn = cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            // The first row's bucket ID becomes the default selected folder, even when that row is
            // a GIF that the loop skips.
            setSelectedFolderId(cursor.getString(folderIdColumn));

            do {
                ImageData img = new ImageData();
                img.imagePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                // GIF paths are skipped, so a folder that holds only GIFs never appears in
                // allFolder or allAlbum.
                if (!img.imagePath.endsWith(".gif")) {
                    String folderName = cursor.getString(folderNameColumn);
                    String folderId = cursor.getString(folderIdColumn);

                    // allFolder keeps bucket IDs in first-seen order without duplicates; rows in
                    // buckets A, A, B give [A, B].
                    if (!allFolder.contains(folderId)) {
                        allFolder.add(folderId);
                    }
                    ArrayList<ImageData> fileList = allAlbum.get(folderId);
                    if (fileList == null) {
                        fileList = new ArrayList<ImageData>();
                    }
                    img.folderName = folderName;
                    fileList.add(img);
                    // Putting the list back is needed for a newly created list; for an existing
                    // list it just maps the same key to the same object.
                    allAlbum.put(folderId, fileList);
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public void setSelectedFolderId(String selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
    }

    public HashMap<String, ArrayList<ImageData>> getAllAlbum() {
        return allAlbum;
    }

    public ArrayList<String> getAllFolder() {
        return allFolder;
    }

    /**
     * An unknown key yields a new empty list instead of null, so callers can iterate the result
     * without checking.
     */
    public ArrayList<ImageData> getImageByAlbum(String key) {
        ArrayList<ImageData> pickphotos = getAllAlbum().get(key);
        if (pickphotos == null) {
            pickphotos = new ArrayList<ImageData>();
        }
        return pickphotos;
    }

    /**
     * Stays empty until getFolderList finds at least one image row.
     */
    private String selectedFolderId = "";

    private int position = 0;
    private int color = Color.RED;
}
