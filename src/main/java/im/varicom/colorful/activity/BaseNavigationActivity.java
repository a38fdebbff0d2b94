package im.varicom.colorful.activity;

/**
 * The navigation-bar screen base under the name that the feed detail screen uses.
 */
public class BaseNavigationActivity extends NavigationActivity {
}
