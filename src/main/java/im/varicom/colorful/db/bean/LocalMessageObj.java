package im.varicom.colorful.db.bean;

/**
 * A message as it is stored on the device: the server's id of it.
 */
public class LocalMessageObj {

    private final long id;

    public LocalMessageObj(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
