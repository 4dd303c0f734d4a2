/*
 * Lets the user edit one or two theme texts on working copies held in per-text arrays, and writes
 * them back to MANAGER_DATA only when Done is pressed. current picks which slot the edit box, seek
 * bars, colour swatches and style buttons change. Every change goes through show(current), which
 * refreshes the controls and the three-layer GlitchTextGroup preview. Leaving without Done
 * discards the edits.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.Gradient;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.StrokeTextView;

/**
 * Edits the theme's texts with a live preview: text, colour, letter spacing and, for a glitch
 * theme, font (AppUtil.getPath_Font()), stroke, gradient and pattern. Done writes them into MANAGER_DATA: for a glitch
 * theme each text's TEXT_DATA_GLITCH_k and its style fields, else TEXT_DATA, COLOR_TEXT and
 * space_character1.
 */
public class TextEditActivity extends Activity {
    /**
     * Set to the display width in pixels on each onCreate.
     */
    public static int witdhScreen;
    /**
     * Swatch colours; COLORS[2] is also the end colour of every gradient the gradient button
     * makes.
     */
    static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN, Color.CYAN, Color.MAGENTA};
    /**
     * Read once when the activity object is built, so MANAGER_DATA.type must be set before the
     * activity starts.
     */
    final boolean glitch = "glitch".equals(MANAGER_DATA.type);
    /**
     * Slot 0 and slot 1 hold text 1 and text 2; a non-glitch theme uses only slot 0.
     */
    final String[] text = new String[2], font = new String[2], pattern = new String[2];
    final int[] color = new int[2], spacing = new int[2], strokeColor = new int[2];
    final float[] stroke = new float[2];
    final Gradient[] gradient = new Gradient[2];
    /**
     * Index of the slot the controls edit; show sets it.
     */
    int current;
    GlitchTextGroup preview;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        witdhScreen = getResources().getDisplayMetrics().widthPixels;
        // Non-glitch themes load slot 0 from TEXT_DATA and COLOR_TEXT. All other fields are loaded
        // either way, but save writes back only what the theme kind uses.
        text[0] = glitch ? MANAGER_DATA.TEXT_DATA_GLITCH_1 : MANAGER_DATA.TEXT_DATA;
        text[1] = MANAGER_DATA.TEXT_DATA_GLITCH_2;
        color[0] = glitch ? MANAGER_DATA.COLOR_TEXT_GLITCH_1 : MANAGER_DATA.COLOR_TEXT;
        color[1] = MANAGER_DATA.COLOR_TEXT_GLITCH_2;
        font[0] = MANAGER_DATA.fontGlitch_1;
        font[1] = MANAGER_DATA.fontGlitch_2;
        pattern[0] = MANAGER_DATA.PATTERN_TEXT_1;
        pattern[1] = MANAGER_DATA.PATTERN_TEXT_2;
        spacing[0] = MANAGER_DATA.space_character1;
        spacing[1] = MANAGER_DATA.space_character2;
        stroke[0] = MANAGER_DATA.stroke_text1;
        stroke[1] = MANAGER_DATA.stroke_text2;
        strokeColor[0] = MANAGER_DATA.color_stroke_text1;
        strokeColor[1] = MANAGER_DATA.color_stroke_text2;
        gradient[0] = MANAGER_DATA.gradient_text1;
        gradient[1] = MANAGER_DATA.gradient_text2;

        FrameLayout layoutPreview = findViewById(R.id.layoutPreview);
        StrokeTextView[] layers = new StrokeTextView[3];
        // Three stacked layers offset by -4, 0 and +4 px; a non-glitch theme shows only the +4
        // one.
        for (int i = 0; i < 3; i++) {
            layers[i] = new StrokeTextView(this);
            layers[i].setVisibility(i < 2 && !glitch ? View.INVISIBLE : View.VISIBLE);
            layers[i].setTranslationX((i - 1) * 4);
            layoutPreview.addView(layers[i], new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        preview = new GlitchTextGroup(this, layers[2], layers[1], layers[0]);
        // 32 dp in pixels, so a density-3 screen gives 96.
        preview.setSizeTextView(getResources().getDisplayMetrics().density * 32);

        findViewById(R.id.layoutGlitchStyle).setVisibility(glitch ? View.VISIBLE : View.GONE);
        editText = findViewById(R.id.editText);
        LinearLayout layoutTexts = findViewById(R.id.layoutTexts);
        // A glitch theme gets one button per text, up to two. With number_text 0 there are none,
        // yet slot 0 is still edited through show(0).
        for (int k = 0; k < (glitch ? Math.min(2, MANAGER_DATA.number_text) : 1); k++) {
            final int index = k;
            layoutTexts.addView(button(getString(R.string.text) + " " + (k + 1), v -> show(index)));
        }
        LinearLayout layoutColors = findViewById(R.id.layoutColors);
        for (int c : COLORS) {
            View swatch = button("", v -> {
                // A swatch clears pattern and gradient because show draws a pattern first, then a
                // gradient, and only then a plain colour.
                color[current] = c;
                pattern[current] = null;
                gradient[current] = null;
                show(current);
            });
            swatch.setBackgroundColor(c);
            layoutColors.addView(swatch);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the current slot. show sets current before calling setText, so this
                // never copies text into the slot that was left.
                text[current] = s.toString();
                preview.setText(text[current]);
            }
        });
        ((SeekBar) findViewById(R.id.seekSpacing)).setOnSeekBarChangeListener(seek(value -> spacing[current] = value));
        ((SeekBar) findViewById(R.id.seekStroke)).setOnSeekBarChangeListener(seek(value -> {
            // Any stroke change also resets the stroke colour to black.
            stroke[current] = value;
            strokeColor[current] = Color.BLACK;
        }));
        findViewById(R.id.buttonGradient).setOnClickListener(v -> {
            // Toggles a gradient from the slot's colour to red; turning it on clears the pattern.
            gradient[current] = gradient[current] == null ? new Gradient(color[current], COLORS[2]) : null;
            pattern[current] = null;
            show(current);
        });
        findViewById(R.id.buttonFont).setOnClickListener(v -> {
            ArrayList<String> fonts = listFiles(AppUtil.getPath_Font());
            // The empty entry stands for the default font and comes first in the cycle.
            fonts.add(0, "");
            // Cycles to the next font. With ["", a, b], b wraps back to "", and a font not in the
            // list (indexOf -1) also goes to "".
            font[current] = fonts.get((fonts.indexOf(font[current]) + 1) % fonts.size());
            show(current);
        });
        RecyclerView recyclerPattern = findViewById(R.id.recyclerPattern);
        recyclerPattern.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPattern.setAdapter(new RecyleViewPatternAdapter(this, patterns()));
        findViewById(R.id.buttonDone).setOnClickListener(v -> save());
        // Fills the controls from text 1 before anything is touched.
        show(0);
    }

    /** The pattern images: the app's own, then those in AppUtil.getPath_PATTERN(). */
    ArrayList<String> patterns() {
        ArrayList<String> links = new ArrayList<>();
        try {
            // Asset patterns come first as android_asset URLs; a failing asset listing leaves them
            // out.
            for (String name : getAssets().list("pattern")) links.add("file:///android_asset/pattern/" + name);
        } catch (IOException ignored) {
        }
        links.addAll(listFiles(AppUtil.getPath_PATTERN()));
        return links;
    }

    static ArrayList<String> listFiles(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        // Keeps only regular files. A missing folder gives null and so an empty list; the result
        // is sorted by full path.
        File[] files = new File(folder).listFiles(File::isFile);
        if (files != null) for (File file : files) paths.add(file.getPath());
        java.util.Collections.sort(paths);
        return paths;
    }

    TextView button(String label, View.OnClickListener click) {
        TextView button = new TextView(this, null, 0, R.style.Button);
        button.setText(label);
        button.setOnClickListener(click);
        // Equal weight in the row and full height, so the buttons share the width evenly.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
        return button;
    }

    /**
     * Receives a seek bar value, which is applied to the current slot before show refreshes.
     */
    interface Change {
        void to(int value);
    }

    SeekBar.OnSeekBarChangeListener seek(Change change) {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // show calls setProgress, which fires this with fromUser false. Skipping those
                // calls stops show from recursing and stops the stroke bar from resetting the
                // stroke colour to black on every refresh.
                if (!fromUser) return;
                change.to(progress);
                show(current);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    /** Shows text k's values in the controls and the preview. */
    void show(int k) {
        current = k;
        // The field is set only when its text differs, so typing is not interrupted by a reset of
        // the field and its cursor.
        if (!editText.getText().toString().equals(text[k])) editText.setText(text[k]);
        ((SeekBar) findViewById(R.id.seekSpacing)).setProgress(spacing[k]);
        ((SeekBar) findViewById(R.id.seekStroke)).setProgress((int) stroke[k]);
        preview.setText(text[k]);
        preview.setTextColor(color[k]);
        preview.setLetterSpacing(spacing[k] / 1000f);
        preview.setStrokeColor(strokeColor[k]);
        preview.setStrokeWidth(stroke[k]);
        preview.setFONT(font[k]);
        // A pattern wins over a gradient, and a gradient over a plain colour.
        if (pattern[k] != null) preview.setPattent(pattern[k]);
        else if (gradient[k] != null) preview.setGradient(gradient[k]);
        else preview.setRemoveGradient();
    }

    /**
     * Applies a pattern link to the current slot and clears its gradient.
     */
    public void changePATTERN(String link) {
        pattern[current] = link;
        gradient[current] = null;
        show(current);
    }

    void save() {
        // A glitch theme writes both slots' texts and styles, space_character2 included.
        if (glitch) {
            MANAGER_DATA.TEXT_DATA_GLITCH_1 = text[0];
            MANAGER_DATA.TEXT_DATA_GLITCH_2 = text[1];
            MANAGER_DATA.COLOR_TEXT_GLITCH_1 = color[0];
            MANAGER_DATA.COLOR_TEXT_GLITCH_2 = color[1];
            MANAGER_DATA.fontGlitch_1 = font[0];
            MANAGER_DATA.fontGlitch_2 = font[1];
            MANAGER_DATA.PATTERN_TEXT_1 = pattern[0];
            MANAGER_DATA.PATTERN_TEXT_2 = pattern[1];
            MANAGER_DATA.gradient_text1 = gradient[0];
            MANAGER_DATA.gradient_text2 = gradient[1];
            MANAGER_DATA.stroke_text1 = stroke[0];
            MANAGER_DATA.stroke_text2 = stroke[1];
            MANAGER_DATA.color_stroke_text1 = strokeColor[0];
            MANAGER_DATA.color_stroke_text2 = strokeColor[1];
            MANAGER_DATA.space_character2 = spacing[1];
        } else {
            // A non-glitch theme keeps only slot 0's text and colour.
            MANAGER_DATA.TEXT_DATA = text[0];
            MANAGER_DATA.COLOR_TEXT = color[0];
        }
        // Slot 0's spacing is written for either kind, then the screen closes.
        MANAGER_DATA.space_character1 = spacing[0];
        finish();
    }
}
