/*
 * Reads the phone's contacts into the main screen's list on a background thread, then uploads them
 * on the main thread once reading is done. A stored flag under ContactsSuccessListener's key skips
 * the whole read once it is set.
 */
package im.varicom.colorful.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import im.varicom.colorful.db.bean.PhoneContact;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * Reads the phone's contacts, until they have been uploaded once, and uploads them.
 */
final class BackgroundTask extends AsyncTask<Object, Void, Void> {

    private final MainActivity activity;

    BackgroundTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Returning here happens before any query, so the list stays empty and onPostExecute sends
        // nothing.
        if (PlayProgressStore.getBoolean(ContactsSuccessListener.UPLOADED, false)) {
            return null;
        }
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // Column 0 is the display name and column 1 the number, in the projection's order; a null
        // cursor reads nothing.
        while (cursor != null && cursor.moveToNext()) {
            activity.contacts.add(new PhoneContact(cursor.getString(0), cursor.getString(1)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // An empty list, as after a skipped read, sends no upload.
        if (!activity.contacts.isEmpty()) {
            activity.uploadPhoneContacts(activity.contacts);
        }
    }
}
