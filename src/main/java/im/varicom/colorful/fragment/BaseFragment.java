package im.varicom.colorful.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.varicom.api.ApiRequest;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.net.RequestExecutor;

/**
 * The base of the app's fragments: the host screen, an inflater ready before onCreateView, the root view,
 * and requests that run off the main thread.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected NavigationActivity activity;
    protected LayoutInflater layoutInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NavigationActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    protected void executeRequest(ApiRequest<?> request) {
        RequestExecutor.execute(request);
    }

    /** Unless {@code silent}, the host's progress dialog shows until the answer is delivered. */
    protected void executeRequestWithProgress(ApiRequest<?> request, boolean silent) {
        if (silent) {
            executeRequest(request);
            return;
        }
        activity.showProgress();
        RequestExecutor.execute(request, new Runnable() {
            @Override
            public void run() {
                activity.dismissProgress();
            }
        });
    }
}
