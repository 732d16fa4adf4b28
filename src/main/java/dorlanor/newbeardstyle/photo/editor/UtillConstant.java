/*
 * Static fields pass bitmaps between screens without intents. Each must be set before the reading
 * screen starts, and a later write replaces it for every reader.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from one screen to the next: the crop to the editor, the edited frame to
 * EffectActivity.
 */
public class UtillConstant {
    public static Bitmap erase_bmp_view;
    public static Bitmap bitsave;
}
