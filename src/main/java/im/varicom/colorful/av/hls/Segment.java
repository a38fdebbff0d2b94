package im.varicom.colorful.av.hls;

/**
 * A segment made during the live: its file and its seconds.
 */
final class Segment {

    final String path;
    final int seconds;

    Segment(String path, int seconds) {
        this.path = path;
        this.seconds = seconds;
    }
}
