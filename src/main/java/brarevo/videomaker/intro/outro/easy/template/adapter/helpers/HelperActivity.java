/*
 * Gives photo-reading screens a permission gate. A subclass calls setView and then
 * checkPermission(). When the permission is held, any refusal message is removed and the
 * permissionGranted() hook runs; it is empty here. When the request is refused, a full-size white
 * message is added to the view, and a tap on it runs the check again.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen that reads the user's photos: checkPermission() asks for the read permission and calls
 * permissionGranted() once it is there. When it is refused, the view given to setView shows a
 * message; a tap on it asks again.
 */
public class HelperActivity extends Activity {
    private static final int REQUEST_PERMISSION = 1000;
    /**
     * READ_MEDIA_IMAGES from API level 33 (TIRAMISU) on, READ_EXTERNAL_STORAGE below it.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    private View view;
    private TextView message;

    /**
     * The view must be a ViewGroup for the refusal message to appear; any other view gets no
     * message.
     */
    protected void setView(View view) {
        this.view = view;
    }

    protected void checkPermission() {
        if (checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            // The message is taken off before the hook runs, so the granted screen is not covered.
            if (message != null) ((ViewGroup) view).removeView(message);
            message = null;
            permissionGranted();
        } else {
            requestPermissions(new String[]{PERMISSION}, REQUEST_PERMISSION);
        }
    }

    protected void permissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) return;
        // An empty grantResults, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermission();
        } else if (view instanceof ViewGroup && message == null) {
            message = new TextView(this);
            message.setText("Allow access to your photos to pick them. Tap to ask again.");
            message.setGravity(Gravity.CENTER);
            message.setBackgroundColor(Color.WHITE);
            message.setOnClickListener(v -> checkPermission());
            ((ViewGroup) view).addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
