/*
 * Shows the bitmap the editor left in UtillConstant.bitsave and, on save, writes it as a PNG into
 * the folder that MyCreationActivity lists, then opens that list. The bitmap must be set before
 * this screen starts. A failed write shows a toast and keeps the user here.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the edited frame from UtillConstant.bitsave and saves it into the creations folder.
 */
public class EffectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        ((ImageView) findViewById(R.id.img_effect)).setImageBitmap(UtillConstant.bitsave);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save time names the file, so names are unique and sort by age.
                File file = new File(MyCreationActivity.creationsFolder(EffectActivity.this),
                        "Photo_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless and ignores the quality value of 100. Try-with-resources
                    // closes the stream even when compress throws.
                    UtillConstant.bitsave.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Toast.makeText(EffectActivity.this, "Could not save.", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the user on this screen instead of opening a list that
                    // lacks the new file.
                    return;
                }
                startActivity(new Intent(EffectActivity.this, MyCreationActivity.class));
            }
        });
    }
}
