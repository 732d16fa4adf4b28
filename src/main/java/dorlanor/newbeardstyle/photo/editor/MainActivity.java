/*
 * Hosts the editing screen where text and picture stickers are laid over a photo and the result is
 * passed on for effects. onCreate fits the shared source bitmap to the screen, sizes the frame to
 * match, and wires the toolbar buttons. The text button opens a dialog whose typed text is
 * rendered in a chosen font and colour, then turned into a bitmap. The sticker button opens a
 * category strip (StickersAdapter) that fills a grid (MyAdapter) with asset images. Both paths end
 * in a StickerView1 added to canvasView, and the last one added or touched becomes mCurrentView1.
 * Save captures frame_main into UtillConstant.bitsave before EffectActivity starts.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import dorlanor.newbeardstyle.photo.editor.app.PhotoEditorApplication;
import dorlanor.newbeardstyle.photo.editor.colorpick.ColorPickerDialog;
import dorlanor.newbeardstyle.photo.editor.model.Sticker;
import dorlanor.newbeardstyle.photo.editor.view.StickerView1;

public class MainActivity extends AppCompatActivity {
    /**
     * Sticker currently in edit mode; null until the first sticker is added, and replaced through
     * setCurrentEdit1 or a sticker's onEdit callback.
     */
    StickerView1 mCurrentView1;
    private LinearLayout imgZoom;
    private LinearLayout imgDelete;
    private LinearLayout imgSticker;
    private LinearLayout imgText;
    private LinearLayout imgSave;
    RelativeLayout canvasView;
    private ImageView imgSize;
    PhotoEditorApplication photoEditorApplication;
    private TextView txtHidden;
    private EditText et_view;
    private LinearLayout mRootLayout;
    private Toolbar toolbar;
    Spinner mSpinner_text_style;
    ImageButton mIbtn_color_text;
    private Bitmap imgBitmapMain;
    private StickersAdapter mAdapter;
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private Uri imageUri;
    private int containerWidth;
    private GridView gridView;
    int jj = 0;
    FrameLayout frotext;
    /**
     * True while the sticker category strip is showing; the sticker button flips it and the text
     * button resets it to false.
     */
    private boolean isStickerVisible = false;
    private FrameLayout frame_main;
    private RelativeLayout frame;
    ImageView imgSticker_Back, imgText_Back, imgDelete_Back, imgSave_Back;

    /**
     * Returns false when there is no active network, otherwise whether that network is connected
     * or connecting.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Renders frame_main, with the photo and every sticker inside it, into a new bitmap through
     * the view drawing cache.
     */
    public Bitmap getFrameBitmap() {


        frame_main.postInvalidate();
        frame_main.setDrawingCacheEnabled(true);
        frame_main.buildDrawingCache();

        // Takes its own bitmap from the cache before the cache is switched off and destroyed
        // below.
        Bitmap bm = Bitmap.createBitmap(frame_main.getDrawingCache());
        frame_main.setDrawingCacheEnabled(false);
        frame_main.destroyDrawingCache();

        return bm;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_1);

        // The screen size in pixels is the box the source image is fitted into.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;


        canvasView = this.findViewById(R.id.canvasView);
        gridView = findViewById(R.id.gridView);
        gridView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.GONE);
        mRootLayout = findViewById(R.id.mRootLayout);
        imgSize = findViewById(R.id.imgSize);
        imgSticker_Back = findViewById(R.id.imgSticker_Back);
        imgText_Back = findViewById(R.id.imgText_Back);
        imgDelete_Back = findViewById(R.id.imgDelete_Back);
        imgSave_Back = findViewById(R.id.imgSave_Back);

        // Every button background is tinted with the one colour parsed from the back_color string
        // resource.
        imgSticker_Back.setColorFilter(Color.parseColor(getResources().getString(R.string.back_color)));
        imgText_Back.setColorFilter(Color.parseColor(getResources().getString(R.string.back_color)));
        imgDelete_Back.setColorFilter(Color.parseColor(getResources().getString(R.string.back_color)));
        imgSave_Back.setColorFilter(Color.parseColor(getResources().getString(R.string.back_color)));

        // Besides scaling, this call stores the fitted width and height in screen_width and
        // screen_height, which the frame layout params below read, so it must run first.
        imgBitmapMain = resizeImageToNewSize(UtillConstant.erase_bmp_view, screenWidth, screenHeight);
        frame = findViewById(R.id.frame);

        frame_main = findViewById(R.id.frame_main);


        // Sizes the frame to exactly the fitted image so the photo and the stickers share one area
        // of that size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                screen_width, screen_height);

        frame.setLayoutParams(layoutParams);


        imgSize.setImageBitmap(imgBitmapMain);
        imgDelete = this.findViewById(R.id.imgdelete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every sticker at once, both text and picture ones, since each lives as a
                // child of canvasView.
                canvasView.removeAllViews();
            }
        });
        imgZoom = this.findViewById(R.id.imgZoom);
        imgZoom.setVisibility(View.GONE);
        imgSave = this.findViewById(R.id.imgSave);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes the current sticker out of edit mode so the captured image shows it in its
                // non-edit state.
                if (mCurrentView1 != null) {
                    mCurrentView1.setInEdit(false);

                }
                // The captured bitmap reaches EffectActivity through this static field rather than
                // through the Intent.
                UtillConstant.bitsave = getFrameBitmap();

                Intent intent = new Intent(MainActivity.this, EffectActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        imgText = this.findViewById(R.id.imgText);
        imgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the text dialog closes the sticker strip and grid and resets the toggle,
                // so the next sticker tap opens them again.
                isStickerVisible = false;
                gridView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.text_custom_dialog);
                dialog.setCancelable(false);
                et_view = dialog.findViewById(R.id.et_view);
                dialog.setTitle("Text Appearance");
                dialog.show();
                mSpinner_text_style = dialog.findViewById(R.id.spinner_text_style);
                mIbtn_color_text = dialog.findViewById(R.id.ibtn_color_text);


                // One spinner row per font file in style, so the selected position always indexes
                // a valid entry there.
                TextAdapter adapter = new TextAdapter(MainActivity.this,
                        R.layout.spinner_row, style);

                mSpinner_text_style.setAdapter(adapter);

                mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                               long id) {
                        // The chosen font index is kept in photoEditorApplication, where the OK
                        // handler reads it back.
                        photoEditorApplication.setPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });


                // The colour button starts out showing the colour last picked, which the OK
                // handler also applies to the text.
                mIbtn_color_text.setBackgroundColor(photoEditorApplication.getColor());

                mIbtn_color_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        showColorPickerDialog();
                    }
                });

                final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });

                Button btn_ok = dialog.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Renders the typed text in the chosen colour and font at size 60 into the
                        // dialog's hidden TextView, padded with one space on each side.
                        txtHidden = dialog.findViewById(R.id.txt_hidden);
                        txtHidden.setVisibility(View.VISIBLE);
                        txtHidden.setTextColor(photoEditorApplication.getColor());
                        Typeface custom_font = Typeface.createFromAsset(getAssets(), style[photoEditorApplication.getPosition()]);
                        txtHidden.setTypeface(custom_font);
                        txtHidden.setTextSize(60);
                        String text = et_view.getText().toString().trim();
                        txtHidden.setText(" " + text + " ");
                        et_view.setVisibility(View.GONE);

                        // The padding is trimmed again here, so blank input is rejected; for
                        // example "   " trims to "", becomes "  ", and trims back to length 0,
                        // which shows the snackbar and brings the input field back.
                        if (txtHidden.getText().toString().trim().length() == 0) {
                            Snackbar snackbar = Snackbar.make(mRootLayout, "Please Enter Text", Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            snackbar.show();
                            et_view.setVisibility(View.VISIBLE);

                        } else {
                            // Waits a second so the hidden text view is drawn before its cache is taken
                            new CountDownTimer(1000, 1000) {

                                @Override
                                public void onTick(long p1) {
                                }

                                @Override
                                public void onFinish() {

                                    ImageView textImageView = new ImageView(getApplicationContext());


                                    // The TextView's drawing cache becomes the content of a
                                    // detached ImageView, which loadBitmapFromView then draws into
                                    // a bitmap of its own for the new sticker.
                                    txtHidden.buildDrawingCache();
                                    textImageView.setImageBitmap(txtHidden
                                            .getDrawingCache());
                                    textImageView.setVisibility(View.GONE);
                                    Bitmap newBitmap = loadBitmapFromView(textImageView);
                                    addStickerView(newBitmap);
                                    // The dialog is dismissed only after the bitmap has been
                                    // taken, because txtHidden lives inside it.
                                    dialog.dismiss();

                                }
                            }.start();


                        }
                    }
                });
            }
        });
        imgSticker = this.findViewById(R.id.imgSticker);
        imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isStickerVisible) {

                    isStickerVisible = false;
                    gridView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    isStickerVisible = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    // The list and its adapter are rebuilt on every opening; each entry pairs a
                    // category thumbnail drawable with the number of images that category holds.
                    ArrayList<Sticker> StickerList = new ArrayList<>();
                    StickerList.add(new Sticker(R.drawable.c1, 72));
                    StickerList.add(new Sticker(R.drawable.c2, 45));
                    StickerList.add(new Sticker(R.drawable.c3, 57));
                    StickerList.add(new Sticker(R.drawable.c4, 51));
                    StickerList.add(new Sticker(R.drawable.c5, 65));
                    StickerList.add(new Sticker(R.drawable.c6, 25));
                    StickerList.add(new Sticker(R.drawable.c7, 56));

                    mAdapter = new StickersAdapter(StickerList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                }

            }
        });
        // Created at the end of onCreate, but only the click handlers read it, and those run after
        // onCreate returns.
        photoEditorApplication = new PhotoEditorApplication();
    }

    /**
     * Fitted image size written by resizeImageToNewSize; zero until onCreate calls it.
     */
    private int screen_width = 0, screen_height = 0;

    // Scales the bitmap to fit the given size, keeping its aspect ratio, and remembers the result size
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int screen_width, int screen_height) {

        // Uses one scale factor, the smaller of the width and height ratios, so the whole image
        // fits inside the box. For example, 2000x1000 into 1080x1920 gives ratios 0.54 and 1.92,
        // so 0.54 is used and the result is 1080x540.
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();

        float max = screen_width;
        float max_height = screen_height;

        // When the bitmap already matches the box, the box size is kept and the scaled copy has
        // the same dimensions.
        if (mHeight != screen_height || mWidth != screen_width) {
            float scale = max / mWidth;
            float heightScale = max_height / mHeight;
            // Equal ratios also take the height ratio; the result is the same either way.
            if (!(scale < heightScale)) {
                scale = heightScale;
            }
            max_height = mHeight * scale;
            max = mWidth * scale;
        }


        // Casting truncates, so a fitted size of 540.9 pixels becomes 540.
        this.screen_width = (int) max;
        this.screen_height = (int) max_height;
        bitmap = Bitmap.createScaledBitmap(bitmap, this.screen_width, this.screen_height, true);
        return bitmap;
    }

    /**
     * Draws an ImageView into a new ARGB_8888 bitmap. A view never laid out has measured height 0,
     * so it is first measured and laid out at the origin at its measured size; otherwise its
     * current bounds set the bitmap size.
     */
    private Bitmap loadBitmapFromView(ImageView v) {
        Bitmap b;
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } else {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
        }

        return b;
    }

    /**
     * Decodes an image from the app's assets by relative path, returning null when the asset
     * cannot be opened; the decode itself may also give null for data it cannot read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        try {
            InputStream stream = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
        }

        return bitmap;

    }

    /**
     * Font files in assets, indexed by the spinner position in both TextAdapter and the text
     * dialog's OK handler.
     */
    String[] style = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf"};

    /**
     * Spinner adapter over the font names that shows each row as a fixed sample label drawn in
     * that row's font.
     */
    public class TextAdapter extends ArrayAdapter<String> {

        // Constructor
        public TextAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // The open drop-down and the closed spinner share the same row builder, so both show
            // the font preview.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        // Builds each row, shown and in the drop down, in the font at that position
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and a new Typeface loaded from assets on every call;
            // convertView is not reused.
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView label = row.findViewById(R.id.textView1);
            label.setText("Square Hairstyle");
            Typeface custom_font = Typeface.createFromAsset(getAssets(), style[position]);
            label.setTypeface(custom_font);
            return row;
        }

    }

    /**
     * Opens a colour picker starting from the stored colour; a pick updates both the colour button
     * in the text dialog and the shared colour used when the text is rendered.
     */
    public void showColorPickerDialog() {

        int color = photoEditorApplication.getColor();
        ColorPickerDialog cpd = new ColorPickerDialog(this, color, new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                mIbtn_color_text.setBackgroundColor(color);
                photoEditorApplication.setColor(color);

            }


        });
        cpd.show();

    }

    /**
     * Horizontal list of sticker categories; tapping one fills the grid with that category's
     * images.
     */
    public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder> {

        private List<Sticker> StickersList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.imgSticker);

            }
        }

        public StickersAdapter(List<Sticker> stickersList) {
            this.StickersList = stickersList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_category_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Sticker sticker = StickersList.get(position);
            // Shows the category's thumbnail drawable, loaded through Glide.
            Glide.with(MainActivity.this).load(sticker.stickerId).into(holder.imgSticker);


            holder.imgSticker.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            gridView.setVisibility(View.VISIBLE);

                            // Asset folders are numbered from 1 while list positions start at 0.
                            // For example, the third entry (position 2, count 57) opens folder 3
                            // with images 3/0.png through 3/56.png.
                            final int stId = position + 1;

                            myAdapter = new MyAdapter(MainActivity.this, StickersList.get(position).size, stId);
                            gridView.setAdapter(myAdapter);


                        }
                    });
        }

        @Override
        public int getItemCount() {
            return StickersList.size();
        }
    }

    /**
     * Grid adapter over a numbered asset folder: cell i shows the image stId/i.png, and tapping a
     * cell adds that image as a sticker.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Index of the last tapped cell, written by the click handler; the getView parameter of
         * the same name shadows it, hence the qualified assignment there.
         */
        int correctPosition;
        Context context;
        int itemCount;
        LayoutInflater inflater;
        int stId;

        MyAdapter(Context context, int itemCount, int stId) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.itemCount = itemCount;
            this.stId = stId;
        }


        /**
         * The cell count is the image count stored with the category, so positions run from 0 to
         * itemCount - 1.
         */
        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int i) {
            return itemCount;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int correctPosition, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered; a recycled view keeps
            // its ViewHolder in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.sticker_category_item_view, viewGroup, false);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.imgSticker);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The asset URI form lets Glide read the image straight out of the APK's assets
            // folder.
            Glide.with(MainActivity.this)
                    .load("file:///android_asset/" + stId + "/" + correctPosition + ".png")
                    .into(holder.imageView);


            // The listener is set again on every call, so a recycled cell always acts on its
            // current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridView.setVisibility(View.GONE);
                    MyAdapter.this.correctPosition = correctPosition;

                    // The tapped image is decoded again at full size from the same asset path
                    // instead of reusing Glide's thumbnail.
                    addStickerView_Sticker(getBitmapFromAsset(MainActivity.this, stId + "/" + correctPosition + ".png"));

                }

            });


            return view;
        }


        private class ViewHolder {
            ImageView imageView;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(MainActivity.this, TapToStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Wraps a rendered text bitmap in a new StickerView1 that fills canvasView and makes it the
     * sticker in edit mode.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView1 stickerView1 = new StickerView1(this);
        stickerView1.setBitmap(bitmap);
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Deleting removes only this sticker from the canvas.
                canvasView.removeView(stickerView1);

            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                mCurrentView1.setInEdit(false);
                mCurrentView1 = stickerView1;
                mCurrentView1.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {

            }
        });
        canvasView.addView(stickerView1, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        setCurrentEdit1(stickerView1);
    }


    /**
     * Same steps as addStickerView, used for images picked from the sticker grid.
     */
    public void addStickerView_Sticker(Bitmap bitmap) {
        final StickerView1 stickerView1 = new StickerView1(this);
        stickerView1.setBitmap(bitmap);

        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {

                canvasView.removeView(stickerView1);

            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                mCurrentView1.setInEdit(false);
                mCurrentView1 = stickerView1;
                mCurrentView1.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {

            }
        });
        canvasView.addView(stickerView1, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        setCurrentEdit1(stickerView1);
    }

    /**
     * Turns edit mode off on the previous sticker, if there is one, and on for the given sticker,
     * which then becomes mCurrentView1.
     */
    private void setCurrentEdit1(StickerView1 stickerView1) {
        if (mCurrentView1 != null) {
            mCurrentView1.setInEdit(false);
        }
        mCurrentView1 = stickerView1;
        mCurrentView1.setInEdit(true);
    }
}
