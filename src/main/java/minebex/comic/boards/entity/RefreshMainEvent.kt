/*
 * Empty class with no fields; instances carry only their type.
 */
package minebex.comic.boards.entity

class RefreshMainEvent
