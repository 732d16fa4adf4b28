/*
 * Lists the PNG files saved in the app's external Pictures directory as a grid of paths, newest
 * first, and passes each tap to MycreationAdapter as a selection toggle. EffectActivity writes
 * through the same creationsFolder, so saving and listing always use one directory.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved pictures, newest first. A tap on one toggles its selection overlay.
 */
public class MyCreationActivity extends AppCompatActivity {

    /**
     * Both screens resolve the directory through this method. getExternalFilesDir is app-specific
     * storage and needs no storage permission.
     */
    static File creationsFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File folder = creationsFolder(this);
        // File names carry the save time, so the reverse order of names is newest first.
        String[] names = folder.list();
        // Names compare as strings: Photo_2000.png sorts above Photo_1000.png once reversed, which
        // holds while the millisecond counts have the same number of digits.
        Arrays.sort(names, Collections.reverseOrder());
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(new File(folder, name).getPath());
        }
        final MycreationAdapter adapter = new MycreationAdapter(this, R.layout.list_item_mycreation, paths);
        GridView grid_creations = findViewById(R.id.grid_creations);
        grid_creations.setAdapter(adapter);
        grid_creations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paths, so the toggle applies to the same file as the tapped
                // cell.
                adapter.toggleSelection(position);
            }
        });
    }
}
