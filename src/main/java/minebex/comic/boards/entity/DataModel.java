/*
 * Holds one comic's four strings in final fields, set once by the constructor and read through
 * getters; being Serializable, Java serialization can write it whole.
 */
package minebex.comic.boards.entity;

import java.io.Serializable;

/**
 * One comic: title, category, a short intro and the cover's address.
 */
public class DataModel implements Serializable {

    private final String title;
    private final String category;
    private final String intro;
    private final String cover;

    /**
     * SQLdm builds one per row in the order title, category, intro, cover; a NULL column becomes a
     * null field.
     */
    public DataModel(String title, String category, String intro, String cover) {
        this.title = title;
        this.category = category;
        this.intro = intro;
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover() {
        return cover;
    }
}
