package im.varicom.colorful.av.hls;

/**
 * A closed frame part: its file, seconds, frame count and the progress when it closed. The part with
 * no path ends the queue of parts.
 */
final class FramePart {

    static final FramePart END = new FramePart(null, 0, 0, 0);

    final String path;
    final int duration;
    final int frameCount;
    final int progress;

    FramePart(String path, int duration, int frameCount, int progress) {
        this.path = path;
        this.duration = duration;
        this.frameCount = frameCount;
        this.progress = progress;
    }
}
