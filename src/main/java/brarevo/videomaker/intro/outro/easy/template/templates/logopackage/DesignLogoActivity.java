/*
 * Previews one logo template loaded from the "link_logo" extra and tells the caller whether it was
 * chosen. Tapping OK sets RESULT_OK and finishes; leaving any other way keeps the cancelled
 * result.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import brarevo.videomaker.intro.outro.easy.template.R;

/** Shows the downloaded logo template ("link_logo"); OK takes it (RESULT_OK), Back does not. */
public class DesignLogoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_logo);
        Glide.with(this).load(getIntent().getStringExtra("link_logo")).into((ImageView) findViewById(R.id.imageLogo));
        findViewById(R.id.buttonOk).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        // This default is set last in onCreate, so Back returns RESULT_CANCELED. The OK listener
        // replaces it only when tapped.
        setResult(RESULT_CANCELED);
    }
}
