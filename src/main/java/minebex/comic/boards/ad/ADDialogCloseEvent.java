package minebex.comic.boards.ad;

/**
 * Posted when an interstitial ad closes.
 */
public class ADDialogCloseEvent {
}
