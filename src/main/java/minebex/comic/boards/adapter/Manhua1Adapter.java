package minebex.comic.boards.adapter;

/**
 * The create tab's grid of comics, shown as in a category.
 */
public class Manhua1Adapter extends ArticleAdapter {
}
