package brarevo.videomaker.intro.outro.easy.template;

import android.app.Application;

import brarevo.videomaker.intro.outro.easy.template.templates.AppOpenManager;

/** The app: creates the app-open ad manager once at start. */
public class IntroMakerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
