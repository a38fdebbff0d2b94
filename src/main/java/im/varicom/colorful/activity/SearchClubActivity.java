package im.varicom.colorful.activity;

/**
 * Searching for clubs to join (plainest screen).
 */
public class SearchClubActivity extends PlainScreenActivity {
}
