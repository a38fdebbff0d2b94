package im.varicom.colorful.db.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * Items that have arrived while the app runs, all unread, and the listeners told of each new one.
 */
abstract class ArrivalManager<T, L> {

    final Object app = ColorfulApplication.getAppContext();
    final List<T> items = new ArrayList<T>();
    private final List<L> listeners = new CopyOnWriteArrayList<L>();

    /** Keeps an item that has arrived and tells the listeners. */
    void arrive(T item) {
        synchronized (items) {
            items.add(item);
        }
        for (L listener : listeners) {
            tell(listener, item);
        }
    }

    abstract void tell(L listener, T item);

    public void addListener(L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }
}
