package im.varicom.colorful.activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * Sending the roles chosen in the welcome dialog failed: the user is told why.
 */
final class RolesErrorListener extends ErrorListener {

    RolesErrorListener(MainActivity activity, MainActivity context) {
        super(context);
    }
}
