/*
 * Declares an activity whose onCreate only runs the base setup, and whose analyse method accepts a
 * bitmap and does nothing.
 */
package brarevo.videomaker.intro.outro.easy.template;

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
