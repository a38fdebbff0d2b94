package im.varicom.colorful.activity;

/**
 * The details of a group chat: its messages can be cleared and the group can be left.
 */
public class GroupChatSettingActivity extends ChatSettingActivity {

    @Override
    protected boolean canQuit() {
        return true;
    }
}
