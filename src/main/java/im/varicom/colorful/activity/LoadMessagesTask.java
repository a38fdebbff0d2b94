package im.varicom.colorful.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;

/**
 * Reads a page of the stored messages of the chat, older than the {@code maxId} latest ones, and puts
 * them before the shown ones (a message shown already is skipped). The first page scrolls to the
 * latest message; the positions of the messages that @ the user are noted for the at-me badge.
 */
class LoadMessagesTask extends AsyncTask<Object, Void, List<MessageObj>> {

    private static final int PAGE = 20;

    private final ChatActivity activity;
    private final int maxId;
    private final long roleId;

    LoadMessagesTask(ChatActivity activity, long userId, long peerId, int maxId) {
        this.activity = activity;
        this.maxId = maxId;
        roleId = activity.isOtherWorld && activity.conversation != null ? activity.conversation.getRoleId()
                : ColorfulApplication.getCurrentRole().getId();
    }

    @Override
    protected List<MessageObj> doInBackground(Object... params) {
        return MessageDao.findMessages(roleId, activity.channelId, maxId, PAGE);
    }

    @Override
    protected void onPostExecute(List<MessageObj> page) {
        List<MessageObj> older = new ArrayList<MessageObj>();
        for (MessageObj msg : page) {
            if (!isShown(msg.content.tempID)) {
                older.add(msg);
            }
        }
        activity.messages.addAll(0, older);
        activity.atPositions.clear();
        for (int i = 0; i < activity.messages.size(); i++) {
            if (activity.atMsgIds.contains(activity.messages.get(i).id)) {
                // position 0 of the list is the progress header
                activity.atPositions.add(i + 1);
            }
        }
        activity.showProgress(false);
        activity.updateLastOtherMsgId();
        activity.adapter.notifyDataSetChanged();
        activity.listView.setSelection(maxId == 0 ? activity.listView.getCount() - 1 : older.size());
    }

    private boolean isShown(long tempId) {
        for (MessageObj shown : activity.messages) {
            if (shown.content.tempID == tempId) {
                return true;
            }
        }
        return false;
    }
}
