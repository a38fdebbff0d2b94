package im.varicom.colorful.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.varicom.api.ApiRequest;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.colorful.net.RequestExecutor;

/**
 * The base of the app's fragments: the host screen, an inflater ready before onCreateView, the root view,
 * a data hook that runs once the views are made, and requests that run off the main thread.
 */
public class BaseFragment extends Fragment {

    /** Told by a fragment once its views are ready. */
    public interface FragmentCallback {
        void onFragmentReady(BaseFragment fragment);
    }

    protected View rootView;
    protected NavigationActivity activity;
    protected NavigationActivity hostActivity;
    protected LayoutInflater layoutInflater;
    protected FragmentCallback fragmentCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NavigationActivity) context;
        hostActivity = activity;
        layoutInflater = LayoutInflater.from(context);
        if (context instanceof FragmentCallback) {
            fragmentCallback = (FragmentCallback) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /** Runs after onViewCreated, when the host is created. */
    public void initData(Bundle savedInstanceState) {
    }

    protected void executeRequest(ApiRequest<?> request) {
        RequestExecutor.execute(request);
    }

    /** With {@code showProgress} the host's progress dialog shows until the answer is delivered. */
    protected void executeRequest(ApiRequest<?> request, boolean showProgress) {
        executeRequestWithProgress(request, !showProgress);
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
