/*
 * A plain Activity whose onCreate only calls the base class and sets no content view.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class AutoCutOutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void analyse(Bitmap bitmap) {
    }
}
