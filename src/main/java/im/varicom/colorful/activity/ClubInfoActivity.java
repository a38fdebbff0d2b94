package im.varicom.colorful.activity;

/**
 * The club of a club chat ("apiCid"): its messages can be cleared and its chat can be left.
 */
public class ClubInfoActivity extends GroupChatSettingActivity {
}
