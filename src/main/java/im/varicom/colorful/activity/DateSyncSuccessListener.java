package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.util.PlayProgressStore;

/**
 * The day's date sync is done: it is not sent again today.
 */
final class DateSyncSuccessListener implements ResponseListener<Object> {

    private final MainActivity activity;
    private final String date;

    DateSyncSuccessListener(MainActivity activity, MainActivity context, String date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onResponse(Object response) {
        PlayProgressStore.putString("date", date);
    }
}
