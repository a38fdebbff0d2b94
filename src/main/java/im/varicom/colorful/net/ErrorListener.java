/*
 * A base error listener that shows the ApiException's message in a short toast, using the context
 * it was given.
 */
package im.varicom.colorful.net;

import android.content.Context;
import android.widget.Toast;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;

/**
 * Tells the user why a request failed.
 */
public class ErrorListener implements ResponseErrorListener {

    /**
     * Kept as a protected field so that subclasses can reach the same context for their own UI.
     */
    protected final Context context;

    public ErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
