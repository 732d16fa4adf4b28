/*
 * Asks for the photo-read permission, then fills a spinner with the device's albums and a grid
 * with the chosen album's photos, all read from the PhotoEditorApplication instance. The albums
 * load only once the permission is held, either at start or in the permission result; a denial
 * leaves both views empty. The chosen album id is written back to the application object, so a
 * later visit preselects it. A tapped photo's path goes to NewCropActivity.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dorlanor.newbeardstyle.photo.editor.app.PhotoEditorApplication;
import dorlanor.newbeardstyle.photo.editor.model.ImageData;

/**
 * Lists the device's albums and the photos of the selected one. A tapped photo goes to
 * NewCropActivity as its IMAGE_PATH.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    // Android 13 reads photos under its own permission.
    private static final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The selected folder id is kept on this shared instance rather than in the activity, so it
     * outlives this screen.
     */
    private final PhotoEditorApplication photoEditorApplication = PhotoEditorApplication.getInstance();
    private Spinner spinner_album;
    private GridView grid_photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        spinner_album = findViewById(R.id.spinner_album);
        grid_photos = findViewById(R.id.grid_photos);
        grid_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoPickerActivity.this, NewCropActivity.class);
                // The grid's adapter holds ImageData items, set in showPhotos, so this cast holds
                // for every cell.
                intent.putExtra("IMAGE_PATH", ((ImageData) parent.getItemAtPosition(position)).imagePath);
                startActivity(intent);
            }
        });
        // If the permission is already granted, the albums load now; otherwise they wait for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so grantResults[0] is its answer. An empty array, as
        // after an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        photoEditorApplication.getFolderList();
        final ArrayList<String> folderIds = photoEditorApplication.getAllFolder();
        ArrayList<String> names = new ArrayList<>();
        for (String folderId : folderIds) {
            // Each album's display name comes from its first photo's folderName, so names line up
            // index for index with folderIds.
            names.add(photoEditorApplication.getImageByAlbum(folderId).get(0).folderName);
        }
        ArrayAdapter<String> albums = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        albums.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_album.setAdapter(albums);
        // The spinner reports its first selection too, and that shows the album's photos.
        spinner_album.setSelection(Math.max(0, folderIds.indexOf(photoEditorApplication.getSelectedFolderId())));
        spinner_album.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is stored first because showPhotos reads it back from the application.
                photoEditorApplication.setSelectedFolderId(folderIds.get(position));
                showPhotos();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showPhotos() {
        // Square cells a third of the screen wide, e.g. 1080 px gives 360 px cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        ArrayList<ImageData> photos = photoEditorApplication.getImageByAlbum(photoEditorApplication.getSelectedFolderId());
        // Resource 0 is never inflated, because getView builds every cell itself.
        grid_photos.setAdapter(new ArrayAdapter<ImageData>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, but its size and scale type are set again on every
                // call, since a new ImageView has neither.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads off the main thread, follows this activity's lifecycle and cancels
                // the view's previous request when a recycled cell gets a new path.
                Glide.with(PhotoPickerActivity.this).load(getItem(position).imagePath).into(imageView);
                return imageView;
            }
        });
    }
}
