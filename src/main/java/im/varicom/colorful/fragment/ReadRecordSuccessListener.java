/*
 * Accepts a successful read-record response and ignores it, including the returned record id;
 * nothing on screen changes.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

/**
 * The server keeps the read record; nothing shows.
 */
class ReadRecordSuccessListener implements ResponseListener<Long> {

    final ArticeInfoFragment fragment;

    ReadRecordSuccessListener(ArticeInfoFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Long recordId) {
    }
}
