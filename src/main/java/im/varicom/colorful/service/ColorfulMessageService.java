/*
 * A single daemon thread, started by init, loops sleep-then-poll. Each fetch result is posted to
 * the main thread, where the session check, storage, conversation update and every listener call
 * happen. The connected flag is only read and written there. The listener lists are static and
 * live for the whole process, so callers must remove what they add, except MessageListeners, which
 * detach clears.
 */
package im.varicom.colorful.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.varicom.api.ApiException;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.db.dao.ConversationDao;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.listener.ColorfulMessageEngine;
import im.varicom.colorful.listener.MessageListener;
import im.varicom.colorful.listener.MsgChangeListener;
import im.varicom.colorful.listener.MsgNewMsgListener;
import im.varicom.colorful.listener.MsgStateListener;
import im.varicom.colorful.listener.MsgUnreadListener;
import im.varicom.colorful.listener.MsgUpdateListener;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.JsonUtil;

/**
 * The app's side of the message server. Once started it asks the server every half second for the
 * messages that other members sent to the user's roles ("msg/fetch" hands each one out once), stores
 * each under the role that got it, updates that role's conversation (unread count, mentions) and tells
 * the listeners, on the main thread. Messages fetched for a session that has ended meanwhile are dropped.
 */
public final class ColorfulMessageService {

    /**
     * The thread sleeps before every fetch, so the first request goes out half a second after
     * init. The gap counts from the end of the previous request, so a slow reply stretches the
     * cycle.
     */
    private static final long POLL_MILLIS = 500;
    /**
     * Handler on the main looper; every result of the poll thread reaches the database and the
     * listeners through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let a listener add or remove listeners while it is being notified,
     * without a ConcurrentModificationException.
     */
    private static final List<MsgNewMsgListener> newMsgListeners = new CopyOnWriteArrayList<MsgNewMsgListener>();
    private static final List<MsgUnreadListener> unreadListeners = new CopyOnWriteArrayList<MsgUnreadListener>();
    private static final List<MsgUpdateListener> updateListeners = new CopyOnWriteArrayList<MsgUpdateListener>();
    private static final List<MsgStateListener> stateListeners = new CopyOnWriteArrayList<MsgStateListener>();
    /** the main screen's listeners of the current role's unread count */
    private static final List<MessageListener> messageListeners = new CopyOnWriteArrayList<MessageListener>();
    /**
     * Non-null once init has run and never cleared, so the loop is started at most once per
     * process.
     */
    private static Thread poller;
    /**
     * Starts true, so listeners hear only of a change: the first failure that counts as offline,
     * not the first success.
     */
    private static boolean connected = true;

    private ColorfulMessageService() {
    }

    /** Starts asking the server for messages, once. */
    public static synchronized void init() {
        // Because init is synchronized around this check, two callers at once still start only one
        // thread.
        if (poller != null) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until interrupted while sleeping; as a daemon thread it does not keep the
                // process alive.
                while (true) {
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    poll();
                }
            }
        }, "message-service");
        poller.setDaemon(true);
        poller.start();
    }

    private static void poll() {
        // No token means no signed-in session, so the round is skipped without a request.
        final String token = ColorfulApplication.getToken();
        if (token == null) {
            return;
        }
        try {
            // A blocking call, made on the poller thread rather than the main thread.
            final JsonElement received = ColorfulApplication.getApiClient().post("msg/fetch",
                    Collections.singletonMap("token", token));
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Any reply marks the service connected, even one that the next check drops.
                    setConnected(true);
                    // The session may change while the request is in flight. Comparing with the
                    // token captured before the request drops the messages of the old session, for
                    // example after a logout or a switch of account.
                    if (!token.equals(ColorfulApplication.getToken())) {
                        return;
                    }
                    for (JsonElement entry : received.getAsJsonArray()) {
                        receive(entry.getAsJsonObject());
                    }
                }
            });
        } catch (final ApiException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Code -1 counts as offline; any other API error means the server answered, so
                    // the state is connected.
                    setConnected(e.getCode() != -1);
                }
            });
        }
    }

    private static void setConnected(boolean now) {
        // Listeners are told only on a real change, so repeated failures notify once.
        if (connected != now) {
            connected = now;
            for (MsgStateListener listener : stateListeners) {
                listener.onStateChanged(now);
            }
        }
    }

    /** One message for one of the user's roles: {roleId, name, avatar, message}. */
    private static void receive(JsonObject entry) {
        long roleId = entry.get("roleId").getAsLong();
        MessageObj msg = JsonUtil.gson.fromJson(entry.get("message"), MessageObj.class);
        msg.myRoleId = roleId;
        // Only body type 3 is stored as unread, and every received message is marked as sent
        // successfully.
        msg.isUnRead = msg.content.body.type == 3;
        msg.content.body.isSendingSuccess = true;
        MessageDao.save(msg);
        String channelId = msg.content.cid;
        // The user is mentioned when the message's at-list holds the current uid.
        boolean mentioned = msg.content.body.atList != null
                && msg.content.body.atList.contains(ColorfulApplication.getCurrentUid());
        MessageConversation conversation = ConversationDao.findConversation(roleId, channelId);
        // Starts at this one message; an existing conversation adds its stored count, so 4 unread
        // before gives 5.
        int unread = 1;
        String atIds = mentioned ? String.valueOf(msg.id) : null;
        // A first message creates and saves the conversation with the sender's name and avatar
        // from the entry. Its counts are written by updateLatestMsg below.
        if (conversation == null) {
            conversation = new MessageConversation();
            conversation.setRoleId(roleId);
            conversation.setChannelId(channelId);
            conversation.setType(msg.scope);
            conversation.setName(entry.get("name").getAsString());
            conversation.setAvatar(entry.get("avatar").getAsString());
            conversation.setIsNotify(true);
            ConversationDao.save(conversation);
        } else {
            unread += conversation.getUnreadCount();
            mentioned |= conversation.getIsMentioned();
            if (!TextUtils.isEmpty(conversation.getAtMsgIdList())) {
                // Mention ids build up as a comma list: a stored "12,15" and a new mention with id
                // 20 give "12,15,20". Without a new mention, the stored list stays as it is.
                atIds = atIds == null ? conversation.getAtMsgIdList() : conversation.getAtMsgIdList() + "," + atIds;
            }
        }
        // Writes the latest time, summary line, type, unread count and mention state before any
        // listener runs, so listeners that read the database see the update.
        ConversationDao.updateLatestMsg(roleId, channelId, msg.date, buildLatestDesc(msg), msg.content.body.type,
                unread, mentioned, atIds, roleId);
        // Listeners run in this order: new-message listeners, then the engine's change listeners,
        // then the per-conversation unread listeners.
        for (MsgNewMsgListener listener : newMsgListeners) {
            listener.onNewMsg(msg);
        }
        for (MsgChangeListener listener : ColorfulMessageEngine.getInstance().getMsgChangeListeners()) {
            listener.onReceive(msg);
        }
        for (MsgUnreadListener listener : unreadListeners) {
            listener.onUnreadChanged(roleId, channelId, unread);
        }
        // For the role in use, the unread total is summed over all its conversations after the
        // update and handed to the main screen. Messages for another role only send the main
        // screen's red-dot broadcast.
        if (roleId == ColorfulApplication.getCurrentRole().getId()) {
            int total = 0;
            for (MessageConversation each : ConversationDao.findConversations(roleId)) {
                total += each.getUnreadCount();
            }
            for (MessageListener listener : messageListeners) {
                listener.onUnreadCountChanged(total);
            }
        } else {
            ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MainActivity.LEFT_TOP_RED_DOT_SHOW");
        }
    }

    /** The main screen is there: messages are fetched from now on. */
    public static void attach(Context context) {
        // Only starts the poller, so calling it again for each new main screen does nothing more.
        init();
    }

    /** The main screen is gone: its listeners hear nothing more. */
    public static void detach(Context context) {
        // Clears every MessageListener, not only the ones the leaving screen added.
        messageListeners.clear();
    }

    public static void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    /** Takes away the app's message notifications. */
    public static void cancelNotification() {
        // Cancels every notification this app has posted, not only the message ones.
        Context context = ColorfulApplication.getAppContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Tells the update listeners that the stored message has changed. */
    public static void notifyMsgUpdate(MessageObj msg) {
        for (MsgUpdateListener listener : updateListeners) {
            listener.onMsgUpdate(msg);
        }
    }

    /** The line that the conversation list shows for its latest message. */
    public static String buildLatestDesc(MessageObj msg) {
        // Maps the body type to a bracketed label. Types 11 and 12 share one label, and any other
        // type shows the body text itself.
        switch (msg.content.body.type) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[视频]";
            case 5:
                return "[位置]";
            case 6:
                return "[名片]";
            case 7:
                return "[动态]";
            case 8:
                return "[文章]";
            case 11:
            case 12:
                return "[卡片]";
            default:
                return msg.content.body.text;
        }
    }

    /**
     * Each listener type has its own add and remove pair, and added listeners are held statically
     * until removed.
     */
    public static void addListener(MsgNewMsgListener listener) {
        newMsgListeners.add(listener);
    }

    public static void removeListener(MsgNewMsgListener listener) {
        newMsgListeners.remove(listener);
    }

    public static void addListener(MsgUnreadListener listener) {
        unreadListeners.add(listener);
    }

    public static void removeListener(MsgUnreadListener listener) {
        unreadListeners.remove(listener);
    }

    public static void addListener(MsgUpdateListener listener) {
        updateListeners.add(listener);
    }

    public static void removeListener(MsgUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public static void addListener(MsgStateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeListener(MsgStateListener listener) {
        stateListeners.remove(listener);
    }
}
