package im.varicom.colorful.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Locale;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The post's place: the fix's city and district, or its coordinates where the place has no name.
 * Without a fix the place is left unset and can be asked for again.
 */
class PublishLocationListener implements BDLocationListener {

    private final CirclePublishActivity activity;

    PublishLocationListener(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location.getLocType() != BDLocation.TypeGpsLocation) {
            activity.positionView.setTag(null);
            activity.positionView.setText(R.string.publish_add_position);
            ActivityUtil.showToast(activity, activity.getString(R.string.publish_locate_failed));
            return;
        }
        activity.location = location;
        String place = (location.getCity() == null ? "" : location.getCity())
                + (location.getDistrict() == null ? "" : location.getDistrict());
        activity.positionView.setText(TextUtils.isEmpty(place)
                ? String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude()) : place);
        activity.cancelPositionView.setVisibility(View.VISIBLE);
    }
}
