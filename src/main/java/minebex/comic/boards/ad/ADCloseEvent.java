package minebex.comic.boards.ad;

/**
 * Posted when a video ad closes; the screen named in AdActivity.curVideoClass goes on.
 */
public class ADCloseEvent {
}
