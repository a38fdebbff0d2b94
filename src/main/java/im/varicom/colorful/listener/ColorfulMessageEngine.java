package im.varicom.colorful.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the conversation list, shared by every screen that sends or receives messages.
 */
public final class ColorfulMessageEngine {

    private static final ColorfulMessageEngine INSTANCE = new ColorfulMessageEngine();

    private final List<MsgChangeListener> msgChangeListeners = new CopyOnWriteArrayList<MsgChangeListener>();

    private ColorfulMessageEngine() {
    }

    public static ColorfulMessageEngine getInstance() {
        return INSTANCE;
    }

    /** The live list: listeners added to it are heard by every sender. */
    public List<MsgChangeListener> getMsgChangeListeners() {
        return msgChangeListeners;
    }
}
