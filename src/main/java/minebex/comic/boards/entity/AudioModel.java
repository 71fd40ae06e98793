package minebex.comic.boards.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A sound clip to dub onto a video; url is its path in the app's assets.
 */
public class AudioModel {

    public String name;
    public String url;

    public AudioModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * The 45 clips of the dubbing tab, three rows of 15, in the order they are shown.
     */
    public static List<AudioModel> getAudios() {
        List<AudioModel> list = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            list.add(new AudioModel("配音" + i, String.format(Locale.US, "dub/%02d.m4a", i)));
        }
        return list;
    }
}
