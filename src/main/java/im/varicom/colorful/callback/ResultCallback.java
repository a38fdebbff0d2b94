package im.varicom.colorful.callback;

/**
 * A callback that a screen keeps for results handed back to it later.
 */
public interface ResultCallback {
}
