package im.varicom.colorful.activity.runing;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import im.varicom.company.pcom320.R;

/**
 * After the upload the ride's map opens; a failed upload is told first (the ride stays saved here).
 */
class UploadCallback extends RequestCallBack<String> {

    private final MainRunActivity activity;

    UploadCallback(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        activity.openRecordMap();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.ride_upload_failed, Toast.LENGTH_SHORT).show();
        activity.openRecordMap();
    }
}
