package im.varicom.colorful.activity;

/**
 * Runs once the publish menu has faded out.
 */
interface HideCallback {

    void onHidden();
}
