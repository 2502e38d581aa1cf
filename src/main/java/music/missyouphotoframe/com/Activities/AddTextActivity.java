/*
 * Lets the user build a styled piece of text and hands it back to the calling screen as a bitmap.
 * Creation binds every view, fills four horizontal pickers (fonts from the asset folder, text
 * colours, background colours, tiled patterns) and wires seek bars for opacity and pixel size.
 * Each tool button hides the keyboard and shows one option panel while hiding the other five.
 * Every picker and bar restyles the single preview TextView directly. On confirmation the preview
 * is rasterised into EditorState.textBitmap, its opacity is copied into EditorState.textOpacity,
 * and the activity finishes with RESULT_OK; closing finishes with RESULT_CANCELED.
 */
package music.missyouphotoframe.com.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.Utilities.EditorState;
import music.missyouphotoframe.com.Utilities.HorizontalListView;
import music.missyouphotoframe.com.adapters.BackgroundColorAdapter;
import music.missyouphotoframe.com.adapters.FontAdapter;
import music.missyouphotoframe.com.adapters.PatternAdapter;
import music.missyouphotoframe.com.adapters.TextColorAdapter;

/**
 * Every style is held on the preview view itself rather than in separate fields, so the snapshot
 * taken on confirmation captures whatever the pickers last applied.
 */
@SuppressLint("Range")
public class AddTextActivity extends AppCompatActivity {
    /**
     * Static and shared with the adapter. After setupFonts runs, each entry is a full asset path
     * such as "font/x.ttf", and the font list's positions index this array.
     */
    public static String[] fontFiles;
    /**
     * Set to true only by a confirmed done press in this class, as a static flag that outlives the
     * activity.
     */
    public static boolean textConfirmed;
    ImageView shadowIcon;
    ImageView editDoneButton;
    HorizontalListView backgroundList;
    HorizontalListView colorList;

    /**
     * Filled by loadColorArrays from R.array.rainbow. No picker in this class reads it.
     */
    public int[] rainbowColors;
    /**
     * One palette serves both the text colour picker and the background colour picker, so the same
     * position yields the same colour in either list.
     */
    public int[] textColors;
    LinearLayout fontButton;
    LinearLayout colorButton;
    LinearLayout shadowButton;
    LinearLayout backgroundButton;
    LinearLayout opacityButton;
    LinearLayout textureButton;
    LinearLayout sizeButton;
    LinearLayout fontPanel;
    LinearLayout colorPanel;
    LinearLayout backgroundPanel;
    LinearLayout opacityPanel;
    LinearLayout texturePanel;
    LinearLayout sizePanel;
    LinearLayout editTextContainer;
    HorizontalListView fontList;
    HorizontalListView textureList;
    EditText inputText;
    TextView previewText;
    boolean fontChanged;
    /**
     * When true, the next shadow press adds the shadow. The press flips the flag, so it holds the
     * opposite of whether a shadow is currently drawn.
     */
    boolean shadowOn = true;
    int fontIndex;
    float scale = 1.0f;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView doneButton;
    private SeekBar opacitySeek;
    private SeekBar sizeSeek;

    /**
     * The bitmap matches the view's current width and height, so it must be called after layout. A
     * zero size makes Bitmap.createBitmap throw IllegalArgumentException. The background drawable,
     * if any, is painted first and the view is then drawn on top.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With nothing focused, a throwaway View gives getWindowToken a receiver, so the call
        // below does not hit a null reference.
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textdemolayout);
        // Everything else is set up from here, so no listener can fire before the views it touches
        // are bound.
        bindViews();
    }

    private void bindViews() {

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reset mirrors the one in the done handler. Setting the opacity bar to 255
                // also fires its listener, which overwrites the alpha with 255/255f = 1.0 as long
                // as the bar's range reaches 255.
                previewText.setText("");
                previewText.clearFocus();
                previewText.setAlpha(255);
                opacitySeek.setProgress(255);
                previewText.setBackgroundColor(0);
                previewText.setTextColor(Color.BLACK);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        titleText = findViewById(R.id.titleAddText);
        titleText.setTypeface(EditorState.getTypeface(this));

        editDoneButton = findViewById(R.id.editDone);
        editDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the typed input into the preview only when this button is pressed; the
                // preview does not follow typing on its own.
                previewText.setText(inputText.getText().toString());
            }
        });

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View v) {
                // Empty text is refused: setError shows a message on the preview and the activity
                // stays open with no result set.
                if (previewText.length() != 0) {
                    textConfirmed = true;
                    EditorState.textOpacity = opacitySeek.getProgress();
                    // The cursor is hidden before the snapshot so it is not painted into the
                    // bitmap.
                    previewText.setCursorVisible(false);
                    // The snapshot is taken while colour, background, shadow, typeface and alpha
                    // are still applied. The reset lines below would otherwise be captured.
                    EditorState.textBitmap = viewToBitmap(previewText);
                    previewText.setText("");
                    previewText.clearFocus();
                    previewText.setAlpha(255);
                    opacitySeek.setProgress(255);
                    previewText.setBackgroundColor(0);
                    previewText.setTextColor(Color.BLACK);
                    previewText.setHintTextColor(Color.BLACK);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    previewText.setError("Please Enter Something !!");
                }
            }
        });

        editTextContainer = findViewById(R.id.edittextLL);
        editTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .toggleSoftInputFromWindow(previewText.getApplicationWindowToken(),
                                InputMethodManager.SHOW_FORCED, 0);
                previewText.requestFocus();
            }
        });
        // The click listeners above reference previewText and opacitySeek before these assignments
        // run. This works because those fields are only read when a click happens, by which time
        // bindViews has finished.
        inputText = findViewById(R.id.edittext);
        previewText = findViewById(R.id.resultTextview);
        fontButton = findViewById(R.id.text_font);
        colorButton = findViewById(R.id.text_color);
        shadowButton = findViewById(R.id.text_shadow);
        shadowIcon = findViewById(R.id.ic_shadow);
        backgroundButton = findViewById(R.id.text_bg);
        sizeButton = findViewById(R.id.text_size);
        opacityButton = findViewById(R.id.text_opacity);
        textureButton = findViewById(R.id.text_bg_texture);
        fontPanel = findViewById(R.id.textfontLL);
        colorPanel = findViewById(R.id.textcolorLL);
        backgroundPanel = findViewById(R.id.textbgLL);
        texturePanel = findViewById(R.id.textureLL);
        opacityPanel = findViewById(R.id.textopacityLL);
        sizePanel = findViewById(R.id.textsizeLL);
        fontList = findViewById(R.id.fontGV);
        colorList = findViewById(R.id.colorGV);
        backgroundList = findViewById(R.id.bgGV);
        textureList = findViewById(R.id.textureGv);
        opacitySeek = findViewById(R.id.seek_opacity);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                 // Maps progress to the 0..1 alpha scale: 255 gives fully opaque, 128 gives about
                 // 0.50, 0 makes the text invisible.
                 previewText.setAlpha(progress/ 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sizeSeek = findViewById(R.id.seek_size);
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used as a raw pixel size with no density scaling, so 40 gives 40 px
                // text on any screen, and 0 gives zero-size text.
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must run before setupTextColors and setupBackgroundColors, because both pass textColors
        // to their adapters and index it on click; without it they would get a null array.
        loadColorArrays();
        setupTextColors();
        setupFonts();
        setupBackgroundColors();
        setupTextures();

        // The font panel is the one panel left at its layout visibility; the other five start
        // hidden.
        colorPanel.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        texturePanel.setVisibility(View.GONE);


        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                // Acts only when the panel is hidden. Pressing the button while its panel is
                // already open changes nothing, so panels are switched rather than toggled closed.
                // The other panel buttons follow the same pattern.
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);

                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                if (colorPanel.getVisibility() == View.GONE) {
                    colorList.setVisibility(View.GONE);
                    colorList.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);


                }
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                if (backgroundPanel.getVisibility() == View.GONE) {
                    backgroundPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);

                }
            }
        });

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                // Adds a soft black shadow offset one pixel left and down and shows the filled
                // icon. The other branch clears it with a zero radius, which removes the shadow
                // layer.
                if (shadowOn) {
                    previewText.setShadowLayer(3.0f, -1.0f, 1.0f, Color.BLACK);
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    shadowOn = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow);
                    previewText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                    shadowOn = true;
                }
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                if (opacityPanel.getVisibility() == View.GONE) {
                    opacityPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);

                }
            }
        });

        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                if (sizePanel.getVisibility() == View.GONE) {
                    sizePanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                }

            }
        });

        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTextActivity.this);
                if (texturePanel.getVisibility() == View.GONE) {
                    texturePanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setupTextures() {
        // The list positions map one-to-one onto these ten drawables, which the click handler
        // decodes by position.
        final int[] patternIds = new int[]{R.drawable.pattern_01,
                R.drawable.pattern_02,
                R.drawable.pattern_03,
                R.drawable.pattern_04,
                R.drawable.pattern_05,
                R.drawable.pattern_06,
                R.drawable.pattern_07,
                R.drawable.pattern_08,
                R.drawable.pattern_09,
                R.drawable.pattern_10,};

        PatternAdapter patternAdapter = new PatternAdapter(AddTextActivity.this, patternIds);
        textureList.setAdapter(patternAdapter);
        textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pattern is decoded again on every click rather than cached.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), patternIds[position]);
                // REPEAT on both axes tiles the pattern across the glyphs however large the text
                // gets.
                BitmapShader bs = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The view is switched to a software layer before the shader is installed on its
                // paint.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
                // The shader replaces the text colour for drawing until a text colour is chosen.
                previewText.getPaint().setShader(bs);
            }
        });

    }

    private void setupFonts() {
        try {
            // Lists only the file names inside the "font" asset folder. On IOException the stack
            // trace is printed and fontFiles keeps its previous static value.
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no listing, no adapter or click listener is set and the font list stays empty.
        if (fontFiles != null) {
            // Prefix each file name with its asset folder so it can be loaded directly
            for (int i = 0; i < fontFiles.length; i++) {
                // For example, "a.ttf" becomes "font/a.ttf", the path Typeface.createFromAsset
                // expects.
                fontFiles[i] = "font/" + fontFiles[i];
            }
            FontAdapter fontAdapter = new FontAdapter(AddTextActivity.this, fontFiles);
            fontList.setAdapter(fontAdapter);
            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new Typeface is loaded from assets on each click. fontChanged and
                    // fontIndex then record the choice.
                    previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                            fontFiles[position]));
                    fontChanged = true;
                    fontIndex = position;
                }
            });
        }
    }

    private void setupTextColors() {
        TextColorAdapter colorAdapter =
                new TextColorAdapter(this, textColors);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Removes any texture shader first, since a shader on the paint would otherwise
                // keep drawing in place of the chosen colour.
                previewText.getPaint().setShader(null);
                previewText.setTextColor(textColors[position]);
                // The hint is recoloured too, so an empty preview shows its hint in the picked
                // colour.
                previewText.setHintTextColor(textColors[position]);

            }
        });
    }

    private void setupBackgroundColors() {
        BackgroundColorAdapter backgroundAdapter =
                new BackgroundColorAdapter(this, textColors);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The colour fills the preview's background, which viewToBitmap paints into the
                // confirmed bitmap.
                previewText.setBackgroundColor(textColors[position]);
            }
        });
    }

    public void loadColorArrays() {
        // Reads through the application's resources. A non-colour entry falls back to 0, which is
        // fully transparent.
        TypedArray ta = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            rainbowColors[i] = ta.getColor(i, 0);
        }
        // Each TypedArray is recycled before the variable is reused for the next array; it must
        // not be read after recycle.
        ta.recycle();
        ta = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            // Same conversion as the rainbow loop, giving one int colour per entry of
            // R.array.textcolorarr in resource order.
            textColors[i] = ta.getColor(i, 0);
        }
        ta.recycle();
    }
}
