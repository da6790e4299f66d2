/*
 * Photo editing screen that takes the bitmap left in Cardbackground.croppedBitmap, shows it in a
 * GPUImageView, and lets the user apply one GPU filter at a time, either from a filter list or
 * from five seek bars. Stickers from drawables and text rendered in a dialog are added as
 * StickerView children of stickerFrame. selectedSticker tracks which one is in edit mode and
 * stickerViews tracks their order. The done button runs SaveAndShareTask, whose post-execute step
 * flattens the filtered image into photoView, captures stickerFrame as a JPEG, registers it with
 * MediaStore and opens ShareActivity with its path. Panel buttons switch which single tool panel
 * is visible.
 */
package app.pellalia.shivayphotoframe.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.adapters.ColorAdapter;
import app.pellalia.shivayphotoframe.adapters.FilterAdapter;
import app.pellalia.shivayphotoframe.adapters.FontAdapter;
import app.pellalia.shivayphotoframe.adapters.StickerAdapter;
import app.pellalia.shivayphotoframe.model.FilterItem;
import app.pellalia.shivayphotoframe.model.StickerItem;
import app.pellalia.shivayphotoframe.utils.AppConstants;
import app.pellalia.shivayphotoframe.utils.FilterFactory;
import app.pellalia.shivayphotoframe.utils.helpers.BitmapUtils;
import app.pellalia.shivayphotoframe.utils.helpers.DisplayUtils;
import app.pellalia.shivayphotoframe.views.EditorTouchCallback;
import app.pellalia.shivayphotoframe.views.StickerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import me.grantland.widget.AutofitTextView;

/**
 * Acts as the listener for all five seek bars and for taps in the filter and sticker lists, so
 * those callbacks tell their sources apart by view id or list position.
 */
public class Activity_PicEdit extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, FilterAdapter.OnFilterSelectedListener, StickerAdapter.OnStickerSelectedListener {

    /**
     * Hold the bitmap and canvas of the most recent captureViewBitmap call; being static, each
     * capture overwrites them for every instance.
     */
    public static Canvas viewCanvas;
    public static Bitmap viewBitmap;
    Activity activity = this;
    RecyclerView filterListView;
    LinearLayoutManager filterLayoutManager;
    GPUImageView gpuImageView;
    LinearLayout filterPanel, brightnessPanel, contrastPanel, blurPanel, saturationPanel, huePanel;
    LinearLayout stickerPanel;
    ImageView filterIcon, brightnessIcon, contrastIcon, blurIcon, saturationIcon, sharpIcon;
    ArrayList<FilterItem> filterItems = new ArrayList<>();
    FilterAdapter filterAdapter;
    TextView brightnessLabel, contrastLabel, blurLabel, saturationLabel, hueLabel;
    SeekBar brightnessSeekBar, contrastSeekBar, blurSeekBar, saturationSeekBar, hueSeekBar;
    /**
     * Scratch values for onProgressChanged: each slider case sets the bounds and then maps
     * progress into them, so they only ever hold the last slider's numbers.
     */
    float rangeMin, rangeMax, adjustedValue;
    String spareTextOne = "";
    String spareTextTwo = "";
    String spareTextThree = "";
    RecyclerView stickerListView;
    private InterstitialAd interstitialAd;
    private RelativeLayout stickerFrame, backgroundLayout;
    ArrayList<StickerItem> stickerItems = new ArrayList<>();
    /**
     * The sticker currently in edit mode. Deselecting it does not clear this field, so it is null
     * only before the first sticker is added.
     */
    private StickerView selectedSticker;
    /**
     * Path returned by the last saveEditedImage call; an empty string means that save failed.
     */
    private String savedPhotoPath;
    /**
     * Stickers in the order they were added, with onBringToFront moving an entry to the end;
     * onDelete removes a sticker from this list and from stickerFrame together.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    StickerAdapter stickerAdapter;
    LinearLayoutManager stickerLayoutManager;
    /**
     * The image being edited, possibly scaled down in onCreate; its width and height also drive
     * the frame sizing in the global layout listener.
     */
    private Bitmap editBitmap;
    private ImageView backButton, doneButton;
    private Dialog textDialog;

    private ImageView changeTextButton, changeFontButton, changeColorButton, circleButton, alignButton;
    private RecyclerView textListView;
    private EditText textInput;
    private AutofitTextView textPreview;
    private String[] fontFiles;
    private ImageView closeButton, doneTextButton;
    private Bitmap textBitmap;
    /**
     * Last text, colour and asset font path applied to the preview, each recorded by
     * applyTextStyle only when it is given a non-empty value.
     */
    private String textValue, textColor, textFontPath;
    /**
     * Hex colours offered by the colour list in the text dialog; each one goes through
     * Color.parseColor when chosen.
     */
    private String[] textColors = {"#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"};
    private ImageView photoView;
    /**
     * Width limit for the edited bitmap and for the sticker frame, taken from
     * DisplayUtils.getMaxImageSize in onCreate.
     */
    private int maxImageSize;
    private boolean isSaving = true;
    /**
     * Deselects the current sticker but keeps it in selectedSticker. It is called on frame
     * touches, before a sticker is added and before saving, so the capture is taken with no
     * sticker in edit mode.
     */
    EditorTouchCallback editorTouchCallback = new EditorTouchCallback() {
        @Override
        public void onEditorTouch() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
                return;
            }
        }
    };

    /**
     * Renders a view into a new ARGB_8888 bitmap. A view that has never been measured (height 0)
     * is first measured and laid out at the origin at its measured size, as happens for the
     * unattached ImageView the text dialog creates. Otherwise the view's current size and bounds
     * are reused. A zero width or height makes Bitmap.createBitmap throw. The result is also
     * stored in the static viewBitmap and viewCanvas.
     */
    public static Bitmap captureViewBitmap(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Moves edit mode from the previous sticker to tmpSticker, which must not be null. Deselecting
     * first means this path leaves only one sticker in edit mode.
     */
    private void selectSticker(StickerView tmpSticker) {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        selectedSticker = tmpSticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Registers an already written JPEG with MediaStore by its file path so gallery apps can list
     * it; the caller treats a failure here as non-fatal.
     */
    private void insertIntoGallery(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * An empty string means leave that attribute unchanged, which lets the font and colour lists
     * pass only their own value. A non-empty colour goes through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse. A font is an asset path like the ones
     * loadFontList builds. textPreview and textInput must already be bound by textDialog.
     */
    private void applyTextStyle(String color, String font, String text) {
        if (!text.equals("")) {
            this.textPreview.setText(text);
            this.textInput.setText(text);
            this.textValue = text;
        }
        if (!color.equals("")) {
            this.textPreview.setTextColor(Color.parseColor(color));
            this.textColor = color;
        }
        if (!font.equals("")) {
            this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), font));
            this.textFontPath = font;
        }
    }

    /**
     * Builds a fresh list of sticker drawables in a fixed order. onCreate shuffles it, so adapter
     * positions refer to the shuffled copy held in stickerItems.
     */
    public static ArrayList<StickerItem> createStickerList() {
        ArrayList<StickerItem> stickerItems = new ArrayList<>();
        stickerItems.add(new StickerItem(R.drawable.shiva1));
        stickerItems.add(new StickerItem(R.drawable.shiva2));
        stickerItems.add(new StickerItem(R.drawable.shiva3));
        stickerItems.add(new StickerItem(R.drawable.shiva5));
        stickerItems.add(new StickerItem(R.drawable.shiva6));
        stickerItems.add(new StickerItem(R.drawable.shiva7));
        stickerItems.add(new StickerItem(R.drawable.shiva9));
        stickerItems.add(new StickerItem(R.drawable.shiva10));
        stickerItems.add(new StickerItem(R.drawable.shiva11));
        stickerItems.add(new StickerItem(R.drawable.shiva12));
        stickerItems.add(new StickerItem(R.drawable.shiva13));
        stickerItems.add(new StickerItem(R.drawable.shiva14));
        stickerItems.add(new StickerItem(R.drawable.shiva15));
        stickerItems.add(new StickerItem(R.drawable.shiva16));
        stickerItems.add(new StickerItem(R.drawable.shiva17));
        stickerItems.add(new StickerItem(R.drawable.shiva18));
        stickerItems.add(new StickerItem(R.drawable.shiva19));
        stickerItems.add(new StickerItem(R.drawable.shiva20));
        stickerItems.add(new StickerItem(R.drawable.shiva21));
        stickerItems.add(new StickerItem(R.drawable.shiva22));
        stickerItems.add(new StickerItem(R.drawable.shiva23));
        stickerItems.add(new StickerItem(R.drawable.shiva24));
        stickerItems.add(new StickerItem(R.drawable.shiva25));
        stickerItems.add(new StickerItem(R.drawable.shiva26));
        stickerItems.add(new StickerItem(R.drawable.shiva27));
        stickerItems.add(new StickerItem(R.drawable.shiva28));
        stickerItems.add(new StickerItem(R.drawable.shiva29));
        stickerItems.add(new StickerItem(R.drawable.shiva30));
        stickerItems.add(new StickerItem(R.drawable.shiva31));
        stickerItems.add(new StickerItem(R.drawable.shiva32));
        stickerItems.add(new StickerItem(R.drawable.shiva33));
        stickerItems.add(new StickerItem(R.drawable.shiva34));
        stickerItems.add(new StickerItem(R.drawable.shiva35));
        stickerItems.add(new StickerItem(R.drawable.shiva36));
        stickerItems.add(new StickerItem(R.drawable.shiva37));
        stickerItems.add(new StickerItem(R.drawable.shiva38));
        stickerItems.add(new StickerItem(R.drawable.shiva39));
        stickerItems.add(new StickerItem(R.drawable.shiva40));
        stickerItems.add(new StickerItem(R.drawable.shiva41));
        stickerItems.add(new StickerItem(R.drawable.shiva42));
        stickerItems.add(new StickerItem(R.drawable.shiva43));
        stickerItems.add(new StickerItem(R.drawable.shiva44));
        stickerItems.add(new StickerItem(R.drawable.shiva45));
        stickerItems.add(new StickerItem(R.drawable.shiva46));
        stickerItems.add(new StickerItem(R.drawable.shiva47));
        stickerItems.add(new StickerItem(R.drawable.shiva48));
        stickerItems.add(new StickerItem(R.drawable.shiva49));
        stickerItems.add(new StickerItem(R.drawable.shiva50));
        stickerItems.add(new StickerItem(R.drawable.shiva51));
        stickerItems.add(new StickerItem(R.drawable.shiva52));
        stickerItems.add(new StickerItem(R.drawable.shiva53));
        stickerItems.add(new StickerItem(R.drawable.shiva54));
        stickerItems.add(new StickerItem(R.drawable.shiva55));
        stickerItems.add(new StickerItem(R.drawable.shiva56));
        stickerItems.add(new StickerItem(R.drawable.shiva57));
        stickerItems.add(new StickerItem(R.drawable.shiva58));
        stickerItems.add(new StickerItem(R.drawable.shiva59));
        stickerItems.add(new StickerItem(R.drawable.shiva60));
        return stickerItems;
    }

    @TargetApi(3)
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lists the files in the assets fonts folder and prefixes each with fonts/ so the names work
     * with Typeface.createFromAsset, then shows them in textListView. If listing throws, the error
     * is printed, and the adapter is set only when fontFiles is non-null.
     */
    private void loadFontList() {
        try {
            this.fontFiles = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.fontFiles != null) {
            for (int i = 0; i < this.fontFiles.length; i++) {
                this.fontFiles[i] = "fonts/" + this.fontFiles[i];
            }
            final FontAdapter adp = new FontAdapter(this.fontFiles, this);
            this.textListView.setAdapter(adp);
            adp.setOnFontClickListener(new FontAdapter.OnFontClickListener() {
                @Override
                public void onFontClick(View v, String font) {
                    // Font taps change only the typeface; colour and text are passed empty so they
                    // stay as they are.
                    Activity_PicEdit.this.applyTextStyle("", font, "");
                }
            });
        }
    }

    /**
     * Saves the composed image and returns its absolute path, or an empty string when the save
     * fails. It deselects stickers, puts the bitmap with the GPU filter applied into photoView,
     * then takes stickerFrame's drawing cache as the image to write. It runs on the UI thread from
     * SaveAndShareTask.onPostExecute, which these view and drawing cache calls need.
     */
    private String saveEditedImage() {
        String fullPath = "";
        try {
            this.editorTouchCallback.onEditorTouch();
            this.photoView.setImageBitmap(this.gpuImageView.getGPUImage().getBitmapWithFilterApplied());
            this.stickerFrame.setDrawingCacheEnabled(true);
            this.stickerFrame.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap imgbitmap = this.stickerFrame.getDrawingCache();
            // The name joins a yyyyMMdd day stamp and the current epoch milliseconds, so names
            // sort by day and differ between saves made in different milliseconds.
            String filename = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".jpg";
            File savedDir = new File(getSaveDirectory());
            // A directory that could not be created shows up later as an exception from
            // createNewFile or FileOutputStream, which the handlers below catch.
            if (!savedDir.exists()) {
                savedDir.mkdirs();
            }
            Exception failure;
            try {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting; the whole image is compressed into
                    // memory before anything is written to disk.
                    imgbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    File f = new File(savedDir.getAbsolutePath() + File.separator + filename);
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    // The finally block closes the stream even when write or flush throws; that
                    // exception then reaches the catch below.
                    try {
                        fo.write(bytes.toByteArray());
                        fo.flush();
                    } finally {
                        fo.close();
                    }
                    // fullPath is set only after the bytes are written, so a failure before this
                    // point leaves it empty.
                    fullPath = savedDir.getAbsolutePath() + File.separator + filename;
                    try {
                        // A MediaStore failure is only logged; the file stays saved and its path
                        // is still returned.
                        insertIntoGallery(fullPath);
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                    // Only the success and Throwable paths clear the overlay image; every path
                    // disables the cache.
                    this.stickerFrame.setDrawingCacheEnabled(false);
                    this.photoView.setImageBitmap(null);
                    return fullPath;
                } catch (Exception e) {
                    // The exception is kept and logged after the cache is disabled; the method
                    // then returns fullPath, which is empty unless the failure came after the path
                    // was set.
                    failure = e;
                }
            } catch (Throwable th) {
                this.stickerFrame.setDrawingCacheEnabled(false);
                this.photoView.setImageBitmap(null);
                return "";
            }
            // A failed write disables the drawing cache too
            this.stickerFrame.setDrawingCacheEnabled(false);
            Log.i("Photos to Collage", failure.getMessage());
            return fullPath;
        } catch (Exception e) {
            this.stickerFrame.setDrawingCacheEnabled(false);
            Log.i("Photos to Collage", String.valueOf(e));
        }
        return "";
    }

    private String getSaveDirectory() {
        // Without mounted external storage, the image goes to app-private storage, which the
        // gallery insert cannot expose to other apps.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // If building this path throws, the catch below falls back to the storage root
                // without the Pictures folder.
                return Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + AppConstants.SAVE_FOLDER;
            } catch (Exception e) {
                return Environment.getExternalStorageDirectory() + File.separator + AppConstants.SAVE_FOLDER;
            }
        }
        return getFilesDir() + File.separator + AppConstants.SAVE_FOLDER;
    }

    /**
     * Crops a bitmap to the bounding box of its pixels with non-zero alpha, scanning every pixel
     * with getPixel, so the cost grows with width times height. left and top start past the last
     * column and row, and right and bottom start at -1, so any visible pixel tightens them.
     * Example: in a 10x10 bitmap whose only visible pixels are (2,3) and (5,7), left=2, right=5,
     * top=3 and bottom=7, giving a 4 by 5 crop at (2,3). A fully transparent bitmap leaves right
     * below left and returns null.
     */
    Bitmap trimTransparentBorders(Bitmap bmp) {
        int left = bmp.getWidth();
        int y = 0;
        int top = bmp.getHeight();
        int right = -1;
        int bottom = -1;
        while (y < bmp.getHeight()) {
            int x = 0;
            while (x < bmp.getWidth()) {
                // Shifting right by 24 and masking with 255 extracts the alpha byte of the ARGB
                // pixel.
                if (((bmp.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
                x++;
            }
            y++;
        }
        if (right >= left && bottom >= top) {
            return Bitmap.createBitmap(bmp, left, top, (right - left) + 1, (bottom - top) + 1);
        }
        return null;
    }

    /**
     * Arguments apply in order to the filter, brightness, contrast, blur, saturation, hue and
     * sticker panels. Each button method below passes one VISIBLE and six HIDDEN values, so
     * exactly one panel shows at a time.
     */
    public void setPanelVisibility(int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
        filterPanel.setVisibility(p1);
        brightnessPanel.setVisibility(p2);
        contrastPanel.setVisibility(p3);
        blurPanel.setVisibility(p4);
        saturationPanel.setVisibility(p5);
        huePanel.setVisibility(p6);
        stickerPanel.setVisibility(p7);
    }

    public void btnBrightness(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN);
    }

    public void btnContrast(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN);
    }

    public void btnFilter(View view) {
        setPanelVisibility(AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN);
    }

    public void btnSaturation(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN);
    }

    /**
     * Shows only huePanel.
     */
    public void btnSharp(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.VISIBLE, AppConstants.HIDDEN);
    }

    public void btnSticker(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.VISIBLE);
    }

    /**
     * Shows only blurPanel.
     */
    public void btnVignette(View view) {
        setPanelVisibility(AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN);
    }

    /**
     * Sets the filter FilterFactory builds for the tapped position, replacing whatever filter a
     * slider or an earlier tap had set.
     */
    @Override
    public void onFilterSelected(int position) {
        this.gpuImageView.setFilter(FilterFactory.createFilter(position, this.activity));
    }

    /**
     * Adds a new StickerView for the tapped drawable on top of stickerFrame and makes it the
     * selected one. position indexes stickerItems, the same shuffled list the StickerAdapter was
     * built from, so the two must stay in step.
     */
    @Override
    public void onStickerSelected(int position) {
        // Takes edit mode off the current sticker before the new one gets it.
        this.editorTouchCallback.onEditorTouch();
        final StickerView sv = new StickerView(this);
        sv.setImageResource(this.stickerItems.get(position).getImageResource());

        // Each sticker view covers the whole frame and handles its own transforms.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        this.stickerFrame.addView(sv, params);
        this.stickerViews.add(sv);
        sv.setInEdit(true);
        selectSticker(sv);
        // These callbacks keep stickerViews and selectedSticker in step with what the StickerView
        // reports.
        sv.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removing the sticker from both the list and the frame keeps stickerViews
                // matching the frame's sticker children.
                Activity_PicEdit.this.stickerViews.remove(sv);
                Activity_PicEdit.this.stickerFrame.removeView(sv);
            }

            @Override
            public void onSelect(StickerView sticker) {
                // A sticker is already selected here, because selectSticker ran when this sticker
                // was added.
                Activity_PicEdit.this.selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                Activity_PicEdit.this.selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the sticker's entry to the end of stickerViews: for [A, B, C] and sticker
                // A the list becomes [B, C, A], and a sticker already last is left alone. Only the
                // list order changes here. remove(int) is used because nextIndex is an int, so the
                // entry at that index is removed and returned.
                int nextIndex = Activity_PicEdit.this.stickerViews.indexOf(sticker);
                if (nextIndex != Activity_PicEdit.this.stickerViews.size() - 1) {
                    View next = Activity_PicEdit.this.stickerViews.remove(nextIndex);
                    Activity_PicEdit.this.stickerViews.add(Activity_PicEdit.this.stickerViews.size(), next);
                }
            }
        });
    }

    /**
     * Creates the interstitial with the ad unit id from resources and a listener that reloads
     * after each close. It must run before loadInterstitialAd or showInterstitialAd can do
     * anything.
     */
    public void setupInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial once this one is closed, so one is ready for the
                // next show.
                super.onAdClosed();
                Activity_PicEdit.this.loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Requests a new ad; it does nothing if setupInterstitialAd has not run.
     */
    public void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad only if one has finished loading; otherwise the call does nothing, and no ad
     * appears later because of it.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the request code shareSavedPhoto uses to start ShareActivity. This screen passes
        // RESULT_OK back and closes only when MainActivity.frameSaved is set.
        if (requestCode == 112 && MainActivity.frameSaved) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up ads, takes the input bitmap, binds views and lists, and leaves frame sizing
        // until the background layout has been measured.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editing);
        setupInterstitialAd();
        loadInterstitialAd();
        this.maxImageSize = DisplayUtils.getMaxImageSize(this);
        // The input image is handed over through a static field on Cardbackground, not through the
        // intent.
        this.editBitmap = Cardbackground.croppedBitmap;
        // With no bitmap, a toast is shown and onCreate returns, so none of the view setup below
        // runs.
        if (this.editBitmap == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (this.editBitmap.getWidth() > this.maxImageSize) {
            // Scales the image down to maxImageSize wide, keeping the aspect ratio with integer
            // division; for 3000x2000 and a limit of 1080 the result is 1080x720. Only the width
            // is checked, so a tall, narrow image keeps its height.
            this.editBitmap = BitmapUtils.resizeBitmap(this.editBitmap, this.maxImageSize, (this.maxImageSize * this.editBitmap.getHeight()) / this.editBitmap.getWidth());
        }

        this.backgroundLayout = (RelativeLayout) findViewById(R.id.rlback);
        this.stickerFrame = (RelativeLayout) findViewById(R.id.frmSticker);
        this.photoView = (ImageView) findViewById(R.id.ivphoto);
        this.backButton = (ImageView) findViewById(R.id.edt_img_back);
        this.doneButton = (ImageView) findViewById(R.id.done_edt_image);

        this.filterListView = (RecyclerView) findViewById(R.id.FilterView);

        // Both the filter and sticker lists scroll horizontally.
        this.filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.filterListView.setLayoutManager(this.filterLayoutManager);

        this.gpuImageView = (GPUImageView) findViewById(R.id.GPUImageView);
        // CENTER_CROP fills the view and crops whichever dimension overflows.
        this.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);

        this.filterIcon = (ImageView) findViewById(R.id.iv_filter);
        this.brightnessIcon = (ImageView) findViewById(R.id.iv_brightness);
        this.contrastIcon = (ImageView) findViewById(R.id.iv_contrast);
        this.blurIcon = (ImageView) findViewById(R.id.iv_bluriv);
        this.saturationIcon = (ImageView) findViewById(R.id.iv_saturationiv);
        this.sharpIcon = (ImageView) findViewById(R.id.iv_sharpiv);
        this.filterPanel = (LinearLayout) findViewById(R.id.ll_filter);
        this.brightnessPanel = (LinearLayout) findViewById(R.id.ll_brightness);
        this.contrastPanel = (LinearLayout) findViewById(R.id.ll_contrast);
        this.blurPanel = (LinearLayout) findViewById(R.id.ll_blurly);
        this.saturationPanel = (LinearLayout) findViewById(R.id.ll_saturation);
        this.huePanel = (LinearLayout) findViewById(R.id.ll_hue);
        this.brightnessLabel = (TextView) findViewById(R.id.txt_Brightness);
        this.contrastLabel = (TextView) findViewById(R.id.txtcontrast);
        this.blurLabel = (TextView) findViewById(R.id.txtblur);
        this.saturationLabel = (TextView) findViewById(R.id.txt_saturation);
        this.hueLabel = (TextView) findViewById(R.id.tv_hue);

        this.brightnessSeekBar = (SeekBar) findViewById(R.id.sk_brightnes);
        this.contrastSeekBar = (SeekBar) findViewById(R.id.sk_contrast);
        this.blurSeekBar = (SeekBar) findViewById(R.id.sk_blur);
        this.saturationSeekBar = (SeekBar) findViewById(R.id.sk_saturation);
        this.hueSeekBar = (SeekBar) findViewById(R.id.hue_Seekbar);
        this.stickerPanel = (LinearLayout) findViewById(R.id.ll_sticker);
        this.stickerListView = (RecyclerView) findViewById(R.id.rv_stickerView);
        this.stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.stickerListView.setLayoutManager(this.stickerLayoutManager);
        // All five bars share onProgressChanged, which tells them apart by view id.
        this.brightnessSeekBar.setOnSeekBarChangeListener(this);
        this.contrastSeekBar.setOnSeekBarChangeListener(this);
        this.blurSeekBar.setOnSeekBarChangeListener(this);
        this.saturationSeekBar.setOnSeekBarChangeListener(this);
        this.hueSeekBar.setOnSeekBarChangeListener(this);


        // The image goes into the GPU view before any filter is chosen, and the filter panel is
        // the one shown first.
        this.gpuImageView.setImage(this.editBitmap);
        setPanelVisibility(AppConstants.VISIBLE, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN, AppConstants.HIDDEN);

        // clear only empties the initial list; the field is then replaced by the factory's new
        // list.
        this.filterItems.clear();
        this.filterItems = FilterFactory.createFilterList();
        this.filterAdapter = new FilterAdapter(this.activity, this.filterItems);
        this.filterListView.setAdapter(this.filterAdapter);

        this.stickerItems.clear();
        this.stickerItems = createStickerList();
        // Shuffling changes the sticker order on each launch; StickerAdapter and onStickerSelected
        // both use this same list, so positions still match.
        Collections.shuffle(this.stickerItems);
        this.stickerAdapter = new StickerAdapter(this.activity, this.stickerItems);
        this.stickerListView.setAdapter(this.stickerAdapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_PicEdit.this.onBackPressed();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs a new SaveAndShareTask, whose save step runs on the UI thread in
                // onPostExecute.
                new SaveAndShareTask().execute();
            }
        });
        // Sizes stickerFrame once backgroundLayout has real measured dimensions. The listener
        // removes itself on the first layout pass, so it runs only once. The frame keeps the
        // bitmap's aspect ratio, limited to maxImageSize in width and to the background's height.
        this.backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions use
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Activity_PicEdit.this.backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        Activity_PicEdit.this.backgroundLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    RelativeLayout.LayoutParams outerFrameParams = new RelativeLayout.LayoutParams(Activity_PicEdit.this.backgroundLayout.getMeasuredWidth(), Activity_PicEdit.this.backgroundLayout.getMeasuredHeight());
                    int margin = DisplayUtils.dpToPx(Activity_PicEdit.this, 10.0f);
                    // For portrait images the available height is reduced by twice the 10dp
                    // margin, and the top margin is set.
                    if (Activity_PicEdit.this.editBitmap.getHeight() > Activity_PicEdit.this.editBitmap.getWidth()) {
                        outerFrameParams = new RelativeLayout.LayoutParams(Activity_PicEdit.this.backgroundLayout.getMeasuredWidth(), Activity_PicEdit.this.backgroundLayout.getMeasuredHeight() - (margin * 2));
                        outerFrameParams.setMargins(0, margin, 0, 0);
                    }
                    if (Activity_PicEdit.this.editBitmap.getWidth() >= Activity_PicEdit.this.editBitmap.getHeight()) {
                        // For landscape or square images, the frame is fitted to the max width
                        // unless the resulting height would overflow the available height, in
                        // which case it is fitted to that height and centred horizontally.
                        if ((Activity_PicEdit.this.maxImageSize * Activity_PicEdit.this.editBitmap.getHeight()) / Activity_PicEdit.this.editBitmap.getWidth() > outerFrameParams.height) {
                            // Example: a 2000x1000 image with maxImageSize 1080 needs a height of
                            // 540; if only 400 is available, the frame becomes 800x400, centred
                            // horizontally.
                            outerFrameParams = new RelativeLayout.LayoutParams((outerFrameParams.height * Activity_PicEdit.this.editBitmap.getWidth()) / Activity_PicEdit.this.editBitmap.getHeight(), outerFrameParams.height);
                            outerFrameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            Activity_PicEdit.this.stickerFrame.setLayoutParams(outerFrameParams);
                            return;
                        }
                        // Example: a 2000x1000 image with maxImageSize 1080 and 1500 available
                        // height gives a 1080x540 frame, centred vertically.
                        outerFrameParams = new RelativeLayout.LayoutParams(Activity_PicEdit.this.maxImageSize, (Activity_PicEdit.this.maxImageSize * Activity_PicEdit.this.editBitmap.getHeight()) / Activity_PicEdit.this.editBitmap.getWidth());
                        outerFrameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        Activity_PicEdit.this.stickerFrame.setLayoutParams(outerFrameParams);
                    } else if ((outerFrameParams.height * Activity_PicEdit.this.editBitmap.getWidth()) / Activity_PicEdit.this.editBitmap.getHeight() <= Activity_PicEdit.this.maxImageSize) {
                        outerFrameParams = new RelativeLayout.LayoutParams((outerFrameParams.height * Activity_PicEdit.this.editBitmap.getWidth()) / Activity_PicEdit.this.editBitmap.getHeight(), outerFrameParams.height);
                        outerFrameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        Activity_PicEdit.this.stickerFrame.setLayoutParams(outerFrameParams);
                    } else {
                        outerFrameParams = new RelativeLayout.LayoutParams(Activity_PicEdit.this.maxImageSize, (Activity_PicEdit.this.maxImageSize * Activity_PicEdit.this.editBitmap.getHeight()) / Activity_PicEdit.this.editBitmap.getWidth());
                        outerFrameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        Activity_PicEdit.this.stickerFrame.setLayoutParams(outerFrameParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A touch that reaches the frame deselects the current sticker. Returning false leaves the
        // event to the frame's own touch handling.
        this.stickerFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Activity_PicEdit.this.editorTouchCallback.onEditorTouch();
                return false;
            }
        });
    }

    /**
     * Maps progress linearly as rangeMin + (rangeMax - rangeMin) * progress / 100. It then sets a
     * new single filter, replacing any list filter or earlier slider value. Labels show the raw
     * progress, not the mapped value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.hue_Seekbar:
                this.rangeMin = 0.0f;
                this.rangeMax = 360.0f;
                // Example: progress 25 gives a hue of 360 * 25 / 100 = 90.
                this.adjustedValue = (((this.rangeMax - this.rangeMin) * progress) / 100.0f) + this.rangeMin;
                this.gpuImageView.setFilter(new GPUImageHueFilter(this.adjustedValue));
                this.hueLabel.setText(String.valueOf(progress));
                return;
            case R.id.sk_blur:
                this.rangeMin = 0.0f;
                this.rangeMax = 1.0f;
                // Example: progress 50 gives a blur value of 0.5.
                this.adjustedValue = (((this.rangeMax - this.rangeMin) * progress) / 100.0f) + this.rangeMin;
                this.gpuImageView.setFilter(new GPUImageGaussianBlurFilter(this.adjustedValue));
                this.blurLabel.setText(String.valueOf(progress));
                return;
            case R.id.sk_brightnes:
                this.rangeMin = -0.5f;
                this.rangeMax = 0.5f;
                // Example: progress 50 gives 0.0, the midpoint of -0.5 to 0.5.
                this.adjustedValue = (((this.rangeMax - this.rangeMin) * progress) / 100.0f) + this.rangeMin;
                this.gpuImageView.setFilter(new GPUImageBrightnessFilter(this.adjustedValue));
                this.brightnessLabel.setText(String.valueOf(progress));
                return;
            case R.id.sk_contrast:
                this.rangeMin = 0.4f;
                this.rangeMax = 2.0f;
                // Example: progress 50 gives 0.4 + 1.6 * 0.5 = 1.2.
                this.adjustedValue = (((this.rangeMax - this.rangeMin) * progress) / 100.0f) + this.rangeMin;
                this.gpuImageView.setFilter(new GPUImageContrastFilter(this.adjustedValue));
                this.contrastLabel.setText(String.valueOf(progress));
                return;
            case R.id.sk_saturation:
                this.rangeMin = 0.0f;
                this.rangeMax = 2.0f;
                // Example: progress 50 gives a saturation of 1.0.
                this.adjustedValue = (((this.rangeMax - this.rangeMin) * progress) / 100.0f) + this.rangeMin;
                this.gpuImageView.setFilter(new GPUImageSaturationFilter(this.adjustedValue));
                this.saturationLabel.setText(String.valueOf(progress));
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Builds a new text dialog on each call and rebinds the text fields to its views, so the last
     * opened dialog owns textInput, textPreview and textListView. The preview mirrors the input,
     * and the list shows fonts or colours depending on the button tapped. Done turns the preview
     * into a StickerView on the frame.
     */
    public void textDialog(View view) {
        this.textDialog = new Dialog(this);
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.text_dialog);
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.textInput = (EditText) this.textDialog.findViewById(R.id.edtext);
        this.textPreview = (AutofitTextView) this.textDialog.findViewById(R.id.afltext);
        // The input uses a fixed asset font; only the preview takes the chosen fonts.
        this.textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        this.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies every edit into the preview, which is the view later turned into a
                // bitmap.
                Activity_PicEdit.this.textPreview.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.textListView = (RecyclerView) this.textDialog.findViewById(R.id.rvtext);
        this.changeTextButton = (ImageView) this.textDialog.findViewById(R.id.ivchangetext);
        this.changeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(3)
            public void onClick(View v) {
                ((InputMethodManager) Activity_PicEdit.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(Activity_PicEdit.this.textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        this.changeFontButton = (ImageView) this.textDialog.findViewById(R.id.ivchangefont);
        this.changeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_PicEdit.this.hideKeyboard();
                // Only the font button makes the list visible; the colour button reuses the list
                // as it is.
                Activity_PicEdit.this.textListView.setVisibility(View.VISIBLE);
                Activity_PicEdit.this.textListView.setLayoutManager(new LinearLayoutManager(Activity_PicEdit.this, LinearLayoutManager.HORIZONTAL, false));
                Activity_PicEdit.this.loadFontList();
            }
        });
        this.changeColorButton = (ImageView) this.textDialog.findViewById(R.id.ivchangecolor);
        this.changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_PicEdit.this.hideKeyboard();
                Activity_PicEdit.this.textListView.setLayoutManager(new LinearLayoutManager(Activity_PicEdit.this, LinearLayoutManager.HORIZONTAL, false));
                // Colour taps change only the preview colour; font and text are passed empty.
                ColorAdapter colorAdp = new ColorAdapter(Activity_PicEdit.this.textColors, Activity_PicEdit.this);
                Activity_PicEdit.this.textListView.setAdapter(colorAdp);
                colorAdp.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
                    @Override
                    public void onColorClick(View v, String color) {
                        Activity_PicEdit.this.applyTextStyle(color, "", "");
                    }
                });
            }
        });
        this.circleButton = (ImageView) this.textDialog.findViewById(R.id.ivcircle);
        // Tag 0 means no shadow and 1 means shadow on; each tap flips it.
        this.circleButton.setTag(Integer.valueOf(0));
        this.circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_PicEdit.this.circleButton.getTag().equals(Integer.valueOf(0))) {
                    Activity_PicEdit.this.circleButton.setImageResource(R.drawable.iccirclepressed);
                    Activity_PicEdit.this.circleButton.setTag(Integer.valueOf(1));
                    // Adds a white shadow of radius 1.6, offset 4 px right and 4 px down.
                    Activity_PicEdit.this.textPreview.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
                } else if (Activity_PicEdit.this.circleButton.getTag().equals(Integer.valueOf(1))) {
                    Activity_PicEdit.this.circleButton.setTag(Integer.valueOf(0));
                    Activity_PicEdit.this.circleButton.setImageResource(R.drawable.iccircle);
                    // A radius of 0 removes the shadow layer.
                    Activity_PicEdit.this.textPreview.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                }
            }
        });
        this.alignButton = (ImageView) this.textDialog.findViewById(R.id.ivalign);
        // Starts at 1, so the first tap applies left gravity.
        this.alignButton.setTag(Integer.valueOf(1));
        this.alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag cycles 1→2→3→1, applying left, right and centre gravity.
                if (Activity_PicEdit.this.alignButton.getTag().equals(Integer.valueOf(1))) {
                    Activity_PicEdit.this.textPreview.setGravity(Gravity.LEFT);
                    Activity_PicEdit.this.alignButton.setImageResource(R.drawable.icalignleft);
                    Activity_PicEdit.this.alignButton.setTag(Integer.valueOf(2));
                } else if (Activity_PicEdit.this.alignButton.getTag().equals(Integer.valueOf(2))) {
                    Activity_PicEdit.this.textPreview.setGravity(Gravity.RIGHT);
                    Activity_PicEdit.this.alignButton.setImageResource(R.drawable.icalignright);
                    Activity_PicEdit.this.alignButton.setTag(Integer.valueOf(3));
                } else if (Activity_PicEdit.this.alignButton.getTag().equals(Integer.valueOf(3))) {
                    Activity_PicEdit.this.textPreview.setGravity(Gravity.CENTER);
                    Activity_PicEdit.this.alignButton.setImageResource(R.drawable.iccentertextalignment);
                    Activity_PicEdit.this.alignButton.setTag(Integer.valueOf(1));
                }
            }
        });
        this.closeButton = (ImageView) this.textDialog.findViewById(R.id.close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_PicEdit.this.textDialog.dismiss();
            }
        });
        this.doneTextButton = (ImageView) this.textDialog.findViewById(R.id.done);
        // The drawing cache must be on for buildDrawingCache and getDrawingCache on Done to return
        // the preview's pixels.
        this.textPreview.setDrawingCacheEnabled(true);
        this.doneTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(9)
            public void onClick(View v) {
                // An empty preview is rejected with a toast, and the dialog stays open.
                if (Activity_PicEdit.this.textPreview.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_PicEdit.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The drawing cache is wrapped in an unattached ImageView so that
                // captureViewBitmap measures it and draws it into a new bitmap of its own.
                ImageView iv = new ImageView(Activity_PicEdit.this);
                Activity_PicEdit.this.textPreview.buildDrawingCache();
                iv.setImageBitmap(Activity_PicEdit.this.textPreview.getDrawingCache());
                Activity_PicEdit.this.textBitmap = Activity_PicEdit.captureViewBitmap(iv);
                // Trimming removes the transparent space around the text so the sticker fits the
                // visible glyphs; a preview with no visible pixels gives null here.
                Activity_PicEdit.this.textBitmap = Activity_PicEdit.this.trimTransparentBorders(Activity_PicEdit.this.textBitmap);
                // The cache is turned off only after the copy above, because disabling it releases
                // the cached bitmap.
                Activity_PicEdit.this.textPreview.setDrawingCacheEnabled(false);
                ((InputMethodManager) Activity_PicEdit.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Activity_PicEdit.this.textInput.getWindowToken(), 0);
                Activity_PicEdit.this.setResult(RESULT_OK);
                Activity_PicEdit.this.textDialog.dismiss();
                // The text bitmap is added like a drawable sticker: full-frame params, appended to
                // stickerViews and selected.
                final StickerView sv = new StickerView(Activity_PicEdit.this);
                sv.setBitmap(Activity_PicEdit.this.textBitmap);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                Activity_PicEdit.this.stickerFrame.addView(sv, layoutParams);
                Activity_PicEdit.this.stickerViews.add(sv);
                sv.setInEdit(true);
                Activity_PicEdit.this.selectSticker(sv);
                sv.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        Activity_PicEdit.this.stickerViews.remove(sv);
                        Activity_PicEdit.this.stickerFrame.removeView(sv);
                    }

                    @Override
                    public void onSelect(StickerView sticker) {
                        // As with drawable stickers, a sticker is already selected here, because
                        // selectSticker ran above.
                        Activity_PicEdit.this.selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        Activity_PicEdit.this.selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView sticker) {
                        // Same reordering as for drawable stickers: the entry moves to the end of
                        // stickerViews unless it is already last.
                        int nextIndex = Activity_PicEdit.this.stickerViews.indexOf(sticker);
                        if (nextIndex != Activity_PicEdit.this.stickerViews.size() - 1) {
                            View next = Activity_PicEdit.this.stickerViews.remove(nextIndex);
                            Activity_PicEdit.this.stickerViews.add(Activity_PicEdit.this.stickerViews.size(), next);
                        }
                    }
                });
            }
        });
        this.textDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.textDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // The size is set after show(), because window attributes applied before showing are
        // overridden; MATCH_PARENT makes the dialog fill the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Runs the save and share flow. onPreExecute sets isSaving, and the save itself happens in
     * onPostExecute on the UI thread, where the views it captures can be used.
     */
    class SaveAndShareTask extends AsyncTask<Void, Object, String> {
        SaveAndShareTask() {
        }

        @Override
        protected void onPreExecute() {
            Activity_PicEdit.this.isSaving = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Delegates to runInBackground, whose empty string is what onPostExecute receives.
            return runInBackground(params);
        }

        protected String runInBackground(Void... aVoid) {
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            shareSavedPhoto(s);
        }

        /**
         * Saves the image, records the path and clears isSaving. An empty path shows an error
         * toast and keeps the editor open. Otherwise it starts ShareActivity with the path in
         * EXTRA_TEXT under request code 112, shows an interstitial if one is loaded, and finishes
         * this activity.
         */
        protected void shareSavedPhoto(String result) {
            Activity_PicEdit.this.savedPhotoPath = Activity_PicEdit.this.saveEditedImage();
            Activity_PicEdit.this.isSaving = false;
            if (Activity_PicEdit.this.savedPhotoPath.equals("")) {
                Toast.makeText(Activity_PicEdit.this.getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Activity_PicEdit.this, ShareActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, Activity_PicEdit.this.savedPhotoPath);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing ShareActivity in this task to the top and
            // closes the activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity_PicEdit.this.startActivityForResult(intent, 112);
            Activity_PicEdit.this.showInterstitialAd();
            Activity_PicEdit.this.finish();
        }
    }
}
