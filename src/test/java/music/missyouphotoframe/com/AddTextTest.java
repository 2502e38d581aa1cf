/*
 * Robolectric tests of AddTextActivity. Each test opens a fresh activity, drives its edit box,
 * pickers, seek bars and buttons, and checks the preview TextView and what is left in EditorState.
 * The main test walks from typed text to the returned image. Others check the empty-text error and
 * the close button, that the panel buttons behave like tabs, and the font list read from assets.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapShader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import music.missyouphotoframe.com.Activities.AddTextActivity;
import music.missyouphotoframe.com.Utilities.EditorState;
import music.missyouphotoframe.com.Utilities.HorizontalListView;

/** Add text: typing, styling and returning the text image. */
public class AddTextTest extends AppTestSupport {
    private AddTextActivity addText;
    private TextView preview;

    @Before
    public void open() {
        addText = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        // resultTextview is the live preview that every control styles.
        preview = addText.findViewById(R.id.resultTextview);
    }

    private void pick(int listId, int position) {
        HorizontalListView list = addText.findViewById(listId);
        // Clicks through the adapter view itself, so the item listener gets this position
        // whichever view is currently selected.
        list.performItemClick(list.getSelectedView(), position, position);
    }

    @Test
    public void typedAndStyledTextIsReturnedAsImageWithItsOpacity() {
        ((EditText) addText.findViewById(R.id.edittext)).setText("Hello");
        // Text reaches the preview only after editDone, not while typing.
        addText.findViewById(R.id.editDone).performClick();
        assertEquals("Hello", preview.getText().toString());

        Typeface typeface = preview.getTypeface();
        pick(R.id.fontGV, 1);
        // Position 1 is a different asset font, so the preview's Typeface object changes.
        assertNotSame(typeface, preview.getTypeface());
        pick(R.id.colorGV, 2);
        // Picker positions map to fixed palettes: text colour 2 is 0xFFF44336 and background 3 is
        // 0xFFE91E63.
        assertEquals(0xFFF44336, preview.getCurrentTextColor());
        pick(R.id.bgGV, 3);
        assertEquals(0xFFE91E63, ((ColorDrawable) preview.getBackground()).getColor());
        pick(R.id.textureGv, 0);
        // A texture is applied as a BitmapShader on the text paint, not as a background.
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        ((SeekBar) addText.findViewById(R.id.seek_opacity)).setProgress(128);
        // Opacity progress, 0 to 255, becomes view alpha progress / 255, here about 0.502.
        assertEquals(128 / 255f, preview.getAlpha(), 0.001);
        ((SeekBar) addText.findViewById(R.id.seek_size)).setProgress(80);
        // Size progress maps one to one onto text size, here 80.
        assertEquals(80, preview.getTextSize(), 0.001);
        addText.findViewById(R.id.text_shadow).performClick();
        assertEquals(3, preview.getShadowRadius(), 0.001);
        // The shadow button toggles, with radius 3 on and back to 0 off.
        addText.findViewById(R.id.text_shadow).performClick();
        assertEquals(0, preview.getShadowRadius(), 0.001);
        // Lets layout run so the preview has its measured width before that width is read.
        idle();
        int width = preview.getWidth();

        addText.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        assertTrue(addText.isFinishing());
        // The returned image is as wide as the preview view.
        assertEquals(width, EditorState.textBitmap.getWidth());
        // Opacity comes back as the raw seek value 128, for the editor to apply when drawing.
        assertEquals(128, EditorState.textOpacity);
    }

    @Test
    public void emptyTextShowsTheErrorAndStaysWhileCloseCancels() {
        // Cleared first, so the null check below shows that nothing was produced.
        EditorState.textBitmap = null;
        addText.findViewById(R.id.done).performClick();
        // The error is set on the preview, not on the edit box.
        assertEquals("Please Enter Something !!", preview.getError().toString());
        assertFalse(addText.isFinishing());
        assertNull(EditorState.textBitmap);

        addText.findViewById(R.id.close).performClick();
        // Close finishes with RESULT_CANCELED, which the editor ignores.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
        assertTrue(addText.isFinishing());
    }

    @Test
    public void eachPanelButtonShowsItsPanelAlone() {
        int[][] buttonsAndPanels = {{R.id.text_color, R.id.textcolorLL}, {R.id.text_bg, R.id.textbgLL},
                {R.id.text_bg_texture, R.id.textureLL}, {R.id.text_opacity, R.id.textopacityLL},
                {R.id.text_size, R.id.textsizeLL}, {R.id.text_font, R.id.textfontLL}};
        // The font panel is open from the start.
        assertTrue(shows(addText, R.id.textfontLL));
        for (int[] opened : buttonsAndPanels) {
            addText.findViewById(opened[0]).performClick();
            for (int[] panel : buttonsAndPanels) {
                // Compares the rows by identity: only the panel whose button was just tapped is
                // visible.
                assertEquals(panel == opened, shows(addText, panel[1]));
            }
        }
    }

    @Test
    public void fontPickerListsTheAssetFontFolderOncePrefixed() {
        // A second activity is built so that fontFiles reflects a repeated load; it must still
        // list each asset once, with a single "font/" prefix, in this order.
        Robolectric.buildActivity(AddTextActivity.class).setup();
        assertArrayEquals(new String[]{"font/DejaVuSansMono.ttf", "font/DejaVuSerif-Bold.ttf", "font/DejaVuSerif.ttf"},
                AddTextActivity.fontFiles);
        // The font picker has one entry per font file.
        assertEquals(3, ((HorizontalListView) addText.findViewById(R.id.fontGV)).getAdapter().getCount());
    }
}
