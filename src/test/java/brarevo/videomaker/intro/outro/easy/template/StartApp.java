package brarevo.videomaker.intro.outro.easy.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host (README: the start command): the server stand-in, the manifest's
 * launcher, the background work, then prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (!"down".equals(System.getProperty("server"))) AppHost.startServer();
        else AppHost.pointAt(9);
        AppHost.installProviders();
        // The manifest has two launchers; Robolectric's getLaunchIntentForPackage would pick by class name.
        Class<? extends Activity> launcher = "photo".equals(System.getProperty("part"))
                ? brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity.class
                : brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.class;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, launcher.getName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets the background work finish: the list task, then the icon loads.
        Thread.sleep(3000);
        AppHost.waitFor(() -> true);
        Thread.sleep(1000);
        AppHost.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        texts.forEach(System.out::println);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
