package im.varicom.colorful.activity;

import android.content.Intent;

/**
 * The publish menu's text item: a text post, whose result comes back as 102.
 */
final class TextItemAction implements HideCallback {

    private final MainActivity activity;

    TextItemAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        Intent intent = new Intent(activity, CirclePublishActivity.class).putExtra("from", "from_main_activity");
        activity.startActivityForResult(intent, 102);
    }
}
