package tv.danmaku.ijk.media.player.exceptions;

/**
 * Stand-in for ijkplayer's IjkMediaException: a source the player cannot play.
 */
public class IjkMediaException extends Exception {
    public IjkMediaException(String message) {
        super(message);
    }
}
