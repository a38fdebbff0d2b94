/*
 * Owns one centered, padded TextView footer and its LoadMoreState. setState stores the state and
 * shows the matching text, and the constructor starts the footer in Idle.
 */
package im.varicom.colorful.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import im.varicom.company.pcom320.R;

/**
 * The footer of a list that loads page by page.
 */
public class LoadMoreFooter {

    private final TextView view;
    /**
     * Set here and again by the constructor's setState call, which also sets the first text.
     */
    private LoadMoreState state = LoadMoreState.Idle;

    public LoadMoreFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.load_more_padding);
        view.setPadding(padding, padding, padding, padding);
        setState(LoadMoreState.Idle);
    }

    public View getView() {
        return view;
    }

    public LoadMoreState getState() {
        return state;
    }

    public void setState(LoadMoreState state) {
        this.state = state;
        // Loading and TheEnd each have their own string; Idle falls through to the idle string.
        view.setText(state == LoadMoreState.Loading ? R.string.load_more_loading
                : state == LoadMoreState.TheEnd ? R.string.load_more_end : R.string.load_more_idle);
    }
}
