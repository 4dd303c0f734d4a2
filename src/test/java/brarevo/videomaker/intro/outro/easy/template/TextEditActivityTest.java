/*
 * Robolectric tests of the text editor opened from a preview after Use. A glitch theme shows two
 * editable texts, three stacked preview layers, colours, font and pattern; a plain theme shows one
 * text and fewer controls. Both tests end with Done and check the values written back into the
 * static MANAGER_DATA fields. use and openEditor also serve the export tests.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapShader;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch.TextEditActivity;

@RunWith(RobolectricTestRunner.class)
public class TextEditActivityTest {

    /** The template's preview after Use. */
    static PreviewVideoActivity use(String template) throws Exception {
        // Opens the named template, taps Use and waits for layoutEdit to show, which marks the
        // theme as loaded.
        PreviewVideoActivity preview = PreviewVideoActivityTest.openTemplate(template);
        preview.findViewById(R.id.buttonUse).performClick();
        AppHost.waitFor(() -> preview.findViewById(R.id.layoutEdit).getVisibility() == View.VISIBLE);
        return preview;
    }

    static TextEditActivity openEditor(PreviewVideoActivity preview) {
        // The Text button must be visible before it is tapped; the editor is built from the intent
        // the tap started.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.buttonText).getVisibility());
        preview.findViewById(R.id.buttonText).performClick();
        return Robolectric.buildActivity(TextEditActivity.class, AppHost.started(preview, TextEditActivity.class)).setup().get();
    }

    /** The preview's three layers, bottom to top. */
    static List<TextView> layers(TextEditActivity editor) {
        ViewGroup preview = editor.findViewById(R.id.layoutPreview);
        List<TextView> layers = new ArrayList<>();
        // Children are taken in layout order, bottom to top; any child that is not a TextView
        // fails the cast.
        for (int i = 0; i < preview.getChildCount(); i++) layers.add((TextView) preview.getChildAt(i));
        return layers;
    }

    @Test
    public void theTypedTextColourAndPatternShowInThePreviewAndComeBackIntoTheTheme() throws Exception {
        TextEditActivity editor = openEditor(use("Glitch Text"));
        // The editor opens on the first text with the default glitch text; child 1 of layoutTexts
        // shows the tagline, and child 0 is selected again so the edits go to the first text.
        assertEquals(MANAGER_DATA.DEFAULT_TEXT_GLITCH, ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        ((ViewGroup) editor.findViewById(R.id.layoutTexts)).getChildAt(1).performClick();
        assertEquals(MANAGER_DATA.DEFAULT_Tag_line, ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        ((ViewGroup) editor.findViewById(R.id.layoutTexts)).getChildAt(0).performClick();

        ((EditText) editor.findViewById(R.id.editText)).setText("HELLO");
        ((ViewGroup) editor.findViewById(R.id.layoutColors)).getChildAt(1).performClick();
        // Colour child 1 is yellow, and the typed text reaches the top layer, index 2.
        TextView top = layers(editor).get(2);
        assertEquals("HELLO", top.getText().toString());
        assertEquals(Color.YELLOW, top.getCurrentTextColor());
        for (TextView layer : layers(editor)) assertEquals(View.VISIBLE, layer.getVisibility());
        assertTrue(editor.findViewById(R.id.buttonFont).isShown());

        RecyclerView patterns = editor.findViewById(R.id.recyclerPattern);
        // Measuring and laying out the list makes it create its item views; without this
        // getChildAt(0) would return null.
        patterns.measure(0, 0);
        patterns.layout(0, 0, 1000, 300);
        assertEquals(4, patterns.getAdapter().getItemCount());
        ((ViewGroup) patterns.getChildAt(0).findViewById(R.id.layout_item)).getChildAt(0).performClick();
        // finishTasks lets the pattern picked from the first item load before the shader on the
        // top layer is checked.
        AppHost.finishTasks();
        assertTrue(top.getPaint().getShader() instanceof BitmapShader);

        // Done finishes the editor and writes back the first text, its colour and its pattern
        // path; the untouched second text keeps the default tagline.
        editor.findViewById(R.id.buttonDone).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("HELLO", MANAGER_DATA.TEXT_DATA_GLITCH_1);
        assertEquals(Color.YELLOW, MANAGER_DATA.COLOR_TEXT_GLITCH_1);
        assertEquals("file:///android_asset/pattern/pattern1.png", MANAGER_DATA.PATTERN_TEXT_1);
        assertEquals(MANAGER_DATA.DEFAULT_Tag_line, MANAGER_DATA.TEXT_DATA_GLITCH_2);
    }

    @Test
    public void aPlainThemesTextIsOneTextWithoutGlitchLayers() throws Exception {
        TextEditActivity editor = openEditor(use("Neon Intro"));
        // A plain theme lists one text and hides the bottom layer.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.layoutTexts)).getChildCount());
        assertEquals(View.INVISIBLE, layers(editor).get(0).getVisibility());
        // Only what the plain render keeps: no font, gradient, pattern or stroke.
        for (int control : new int[]{R.id.buttonFont, R.id.buttonGradient, R.id.recyclerPattern, R.id.seekStroke}) {
            assertFalse(editor.findViewById(control).isShown());
        }
        ((EditText) editor.findViewById(R.id.editText)).setText("MY INTRO");
        ((ViewGroup) editor.findViewById(R.id.layoutColors)).getChildAt(2).performClick();
        editor.findViewById(R.id.buttonDone).performClick();
        assertEquals("MY INTRO", MANAGER_DATA.TEXT_DATA);
        assertEquals(Color.RED, MANAGER_DATA.COLOR_TEXT);
        // Done fills only TEXT_DATA and COLOR_TEXT; the glitch text keeps its default.
        assertEquals(MANAGER_DATA.DEFAULT_TEXT_GLITCH, MANAGER_DATA.TEXT_DATA_GLITCH_1);
    }
}
