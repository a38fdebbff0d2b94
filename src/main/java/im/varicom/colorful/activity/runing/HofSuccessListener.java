/*
 * Takes a loaded ranking list and hands it to the hall-of-fame screen, both as the screen's stored
 * rows and as its adapter's contents.
 */
package im.varicom.colorful.activity.runing;

import android.content.Context;

import com.varicom.api.ResponseListener;

import java.util.List;

import im.varicom.colorful.bean.HofBean;

/**
 * Puts the loaded ranking rows into the hall-of-fame screen's list.
 */
class HofSuccessListener implements ResponseListener<List<HofBean>> {

    private final HOFActivity activity;

    HofSuccessListener(HOFActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<HofBean> response) {
        // The screen keeps this list itself, while the adapter's addAll copies the rows into its
        // own list.
        activity.hofBeans = response;
        activity.adapter.setData(response);
    }
}
