package minebex.comic.boards.entity

/**
 * Has no fields; receiving an instance asks playing screens to stop.
 */
class StopEvent
