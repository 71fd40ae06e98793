package minebex.comic.boards;

import android.content.Context;

import com.welrira.media.picker.app.MediaPickerApp;

/**
 * The application: the media picker's start-up runs first, then the context is kept for the code
 * that has none at hand.
 */
public class App extends MediaPickerApp {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
