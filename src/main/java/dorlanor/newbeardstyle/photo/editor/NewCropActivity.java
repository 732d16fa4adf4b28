/*
 * Crop screen: reads a file path from the "IMAGE_PATH" extra, decodes the image, scales it to fit
 * the screen above a 50dp bar and shows it in a CropImageView. Two buttons switch between free and
 * fixed (square) aspect ratio and highlight the active one; another rotates the image. Done stores
 * the cropped bitmap in the static UtillConstant.erase_bmp_view and starts MainActivity. If the
 * image cannot be decoded, the screen shows a message and finishes.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewCropActivity extends AppCompatActivity {
    LinearLayout lin_free_size, lin_square, lin_rotate,lin_done;
    Uri uri;
    Bitmap bit_map;
    CropImageView img_crop_view;
    int current_orientation = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_crop_layout);
        lin_free_size = findViewById(R.id.lin_free_size);
        lin_square = findViewById(R.id.lin_square);
        lin_rotate = findViewById(R.id.lin_rotate);
        lin_done=findViewById(R.id.lin_done);
        img_crop_view = findViewById(R.id.img_crop_view);
        lin_free_size.setBackgroundColor(getResources().getColor(R.color.selected));
        lin_square.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The extra is required: a missing one gives a null path, and new File(null) throws
        // NullPointerException.
        File file = new File(getIntent().getStringExtra("IMAGE_PATH"));
        uri  = Uri.fromFile(file);
        ImageCrop(uri);
        lin_free_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_free_size.setBackgroundColor(getResources().getColor(R.color.selected));
                lin_square.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                img_crop_view.setFixedAspectRatio(false);
            }
        });

        lin_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_free_size.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                lin_square.setBackgroundColor(getResources().getColor(R.color.selected));
                img_crop_view.setFixedAspectRatio(true);
            }
        });
        lin_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int rotation = current_orientation + 90;
                if (current_orientation == 360) {
                    current_orientation = 0;
                }
                img_crop_view.rotateImage(rotation);
            }
        });

        lin_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropped bitmap is handed over through a static field rather than the intent,
                // and stays referenced until that field is overwritten.
                UtillConstant.erase_bmp_view = img_crop_view.getCroppedImage();
                Intent i = new Intent(NewCropActivity.this, MainActivity.class);
                // This activity is not finished, so going back from MainActivity returns to the
                // crop screen.
                startActivity(i);
            }
        });
    }

    public void ImageCrop(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening failed, the stream is null and decoding yields null, so the screen says so
        // and closes.
        bit_map = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // leave room for the 50dp toolbar below the image
        int height = displayMetrics.heightPixels - (int) (50 * getResources().getDisplayMetrics().density);
        float width = displayMetrics.widthPixels;
        bit_map = bit_map == null ? null : resizeImageToNewSize(bit_map, (int) width, height);

        if (bit_map != null) {
            // The view is sized to the scaled bitmap so the crop frame covers exactly the image.
            img_crop_view.getLayoutParams().width = bit_map.getWidth();
            img_crop_view.getLayoutParams().height = bit_map.getHeight();
            img_crop_view.setImageBitmap(bit_map);
            // A 5:5 ratio is 1:1; it is what the square button locks with
            // setFixedAspectRatio(true).
            img_crop_view.setAspectRatio(5, 5);

        } else {
            Toast.makeText(this, "Cannot open image.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    // Scales the bitmap to fit inside the given bounds, keeping its aspect ratio.
    public Bitmap resizeImageToNewSize(Bitmap b, int newWidth, int newHeight) {
        // For example, 4000x3000 into 1080x1770 gives ratios 0.27 (width) and 0.59 (height). The
        // smaller, 0.27, is used, so the result is 1080x810. Smaller images are scaled up the same
        // way.
        int width = b.getWidth();
        int height = b.getHeight();
        float scaledWidth = newWidth;
        float scaledHeight = newHeight;
        if (width != newWidth || height != newHeight) {
            float ratioHeight = ((float) newHeight) / height;
            float ratioWidth = ((float) newWidth) / width;
            // The smaller ratio is kept so that both sides fit inside the bounds.
            if (ratioWidth < ratioHeight) {
                ratioHeight = ratioWidth;
            }
            scaledWidth = width * ratioHeight;
            scaledHeight = height * ratioHeight;
        }
        // Still called when the sizes already match, which produces a same-size copy. The float
        // sizes are truncated to int.
        return Bitmap.createScaledBitmap(b, (int) scaledWidth, (int) scaledHeight, true);
    }
}
