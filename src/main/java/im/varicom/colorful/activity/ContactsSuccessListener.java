package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.PlayProgressStore;

/**
 * The phone's contacts are on the server: they are not uploaded again.
 */
final class ContactsSuccessListener implements ResponseListener<Object> {

    static final String UPLOADED = "phone_contacts_uploaded";

    private final MainActivity activity;

    ContactsSuccessListener(MainActivity activity, MainActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        PlayProgressStore.putBoolean(UPLOADED, true);
    }
}
