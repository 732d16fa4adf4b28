/*
 * Builds its content in code as a five-column GridLayout of 48 dp square swatches, one for each
 * COLORS entry, in array order. The swatch equal to the constructor's colour gets a thick dark
 * grey border; every other swatch gets a one-pixel border. A click reports the swatch's colour to
 * the listener before dismissing, so the listener runs while the dialog is still showing.
 */
package dorlanor.newbeardstyle.photo.editor.colorpick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches, the current colour marked with a border. Picking a swatch hands
 * its colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548, Color.GRAY, Color.BLACK, Color.WHITE};

    private final int color;
    private final OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int color, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        // 48 dp in pixels, e.g. density 2 gives 96 px, and the highlight stroke is an eighth of
        // that, 12 px.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(5);
        for (final int c : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(c);
            // This is an exact int match, so a colour that isn't in COLORS marks no swatch.
            swatch.setStroke(c == color ? size / 8 : 1, Color.DKGRAY);
            View view = new View(getContext());
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(c);
                    dismiss();
                }
            });
            grid.addView(view, size, size);
        }
        setContentView(grid);
    }
}
