package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Interest;

import im.varicom.colorful.app.ColorfulApplication;

/**
 * The current role's interest world as the server has it now replaces the one kept.
 */
final class InterestSuccessListener implements ResponseListener<Interest> {

    private final MainActivity activity;

    InterestSuccessListener(MainActivity activity, MainActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Interest interest) {
        ColorfulApplication.getCurrentRole().setInterest(interest);
    }
}
