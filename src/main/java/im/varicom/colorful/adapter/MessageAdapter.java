/*
 * getView takes a recycled row or inflates a new one. It then sets every view's visibility, text
 * and listeners again from the message, because a recycled row still holds the last message's
 * state. The body type decides the branch: type 9 shows only the notice and stops early. All other
 * types go through the shared bind helper and the text, picture and voice binders, and each binder
 * hides its own views when the type does not match. Ticks are counted here through onClick, and
 * clearSelection removes the ticked messages.
 */
package im.varicom.colorful.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;

import im.varicom.colorful.activity.ChatActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.MessageBody;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.service.ColorfulMessageService;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.TimeUtils;
import im.varicom.company.pcom320.R;

/**
 * The rows of a chat: the time header, the sender's avatar, the message by its type, its upload progress
 * and failure icon, and in multi-select a box to tick it. The user's own messages stand on the right.
 * The chat screen hears the clicks and long clicks; each view carries its message as its tag.
 */
public class MessageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * This is static, so one multi-select mode is shared by every adapter instance; getView reads
     * it to show or hide each tick box.
     */
    public static boolean isMultiSelect;

    /**
     * Rises by one for each tick and falls by one for each untick.
     */
    public int selectedCount;

    private final ChatActivity activity;
    private final List<MessageObj> messages;

    public MessageAdapter(ChatActivity activity, List<MessageObj> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Deletes the ticked messages, here and in storage. */
    public void clearSelection() {
        // The explicit iterator lets it.remove() drop rows during the loop without a
        // ConcurrentModificationException.
        for (Iterator<MessageObj> it = messages.iterator(); it.hasNext(); ) {
            MessageObj msg = it.next();
            if (Boolean.TRUE.equals(msg.content.body.isChecked)) {
                MessageDao.deleteByTempId(msg.content.tempID);
                it.remove();
            }
        }
    }

    /** A tick box was tapped. */
    @Override
    public void onClick(View v) {
        MessageObj msg = (MessageObj) v.getTag();
        // The box's new checked state is stored on the message, so getView can tick a recycled row
        // again from there.
        msg.content.body.isChecked = ((CheckBox) v).isChecked();
        selectedCount += msg.content.body.isChecked ? 1 : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_chat_message, parent, false);
        MessageObj msg = messages.get(position);
        MessageBody body = msg.content.body;
        TextView time = (TextView) row.findViewById(R.id.tvSendTime);
        // The header shows only when the flag is true; a null flag hides it.
        time.setVisibility(Boolean.TRUE.equals(body.isShowSendTime) ? View.VISIBLE : View.GONE);
        time.setText(TimeUtils.formatTime(msg.date));
        TextView notice = (TextView) row.findViewById(R.id.tvNotice);
        View message = row.findViewById(R.id.llMessage);
        notice.setVisibility(body.type == 9 ? View.VISIBLE : View.GONE);
        message.setVisibility(body.type == 9 ? View.GONE : View.VISIBLE);
        if (body.type == 9) {
            notice.setText(body.text);
            // Notice rows return before any listener is set, so they get no avatar, tick box or
            // click handling.
            return row;
        }
        // A message is the user's own when the sender's uid equals the signed-in uid; longValue
        // compares the numbers, not the Long objects.
        boolean mine = msg.content.sender.uid.longValue() == ColorfulApplication.getCurrentUid().longValue();
        // Right-to-left direction mirrors the message layout, which puts the user's own messages
        // on the right.
        message.setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        CheckBox select = (CheckBox) row.findViewById(R.id.cbSelect);
        select.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        select.setChecked(Boolean.TRUE.equals(body.isChecked));
        select.setTag(msg);
        select.setOnClickListener(this);
        ImageView avatar = (ImageView) row.findViewById(R.id.ivAvatar);
        // The avatar is both a Glide target and tagged with its message in bind below; this works
        // because Glide stores its request under the separate glide_tag id.
        Glide.with(activity).load(msg.content.sender.avatar).placeholder(R.drawable.default_avatar120).into(avatar);
        bind(avatar, msg, true);
        bind(row.findViewById(R.id.layoutContentBody), msg, true);
        // The failure icon takes clicks only; passing false clears any long-click listener left
        // over from a recycled row.
        bind(row.findViewById(R.id.ivShowFailureIcon), msg, false);
        row.findViewById(R.id.ivShowFailureIcon).setVisibility(
                mine && Boolean.TRUE.equals(body.isShowFailureIcon) ? View.VISIBLE : View.GONE);
        bindText((TextView) row.findViewById(R.id.tv_chatcontent), msg);
        bindPicture(row, msg, mine);
        bindVoice(row, msg);
        return row;
    }

    private void bind(View view, MessageObj msg, boolean longClick) {
        view.setTag(msg);
        view.setOnClickListener(activity);
        view.setOnLongClickListener(longClick ? activity : null);
    }

    /**
     * Types 1 and 10 show their own text and take clicks. Other types show a summary from
     * ColorfulMessageService followed by a detail, and types 2, 3 and 4 hide the line.
     */
    private void bindText(TextView text, MessageObj msg) {
        MessageBody body = msg.content.body;
        boolean plain = body.type == 1 || body.type == 10;
        text.setVisibility(body.type == 2 || body.type == 3 || body.type == 4 ? View.GONE : View.VISIBLE);
        text.setText(plain ? body.text : ColorfulMessageService.buildLatestDesc(msg) + " " + detail(body));
        if (plain) {
            bind(text, msg, true);
        } else {
            // Listeners and clickability are removed explicitly because the recycled view may
            // still hold those of a plain-text message.
            text.setOnClickListener(null);
            text.setOnLongClickListener(null);
            text.setClickable(false);
            text.setLongClickable(false);
        }
    }

    /**
     * For types 5, 8, 11 and 12 a missing part gives an empty detail, so the line becomes the
     * summary followed by a space.
     */
    private static String detail(MessageBody body) {
        switch (body.type) {
            case 5:
                return body.location == null ? "" : body.location.address;
            case 6:
                return body.userNickname;
            case 8:
                return body.articleString == null ? "" : body.articleString.getArticle_title();
            case 11:
                return body.operateCardString == null ? "" : body.operateCardString.getTitle();
            case 12:
                return body.cardString == null ? "" : body.cardString.getCardTitle();
            default:
                return "";
        }
    }

    /** Pictures, video covers and the place of a location, at the size the chat noted for the picture. */
    private void bindPicture(View row, MessageObj msg, boolean mine) {
        MessageBody body = msg.content.body;
        View frame = row.findViewById(R.id.flPicture);
        ImageView picture = (ImageView) row.findViewById(R.id.ivImg);
        View progress = row.findViewById(R.id.pbUpload);
        View cancel = row.findViewById(R.id.cancel_upload);
        boolean shown = body.type == 2 || body.type == 4 || body.type == 5;
        frame.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The progress bar and cancel button show only while the user's own type 4 message is
        // neither uploaded, failed nor sent.
        boolean uploading = mine && body.type == 4 && !Boolean.TRUE.equals(body.isFileUploadSuccess)
                && !Boolean.TRUE.equals(body.isShowFailureIcon) && !Boolean.TRUE.equals(body.isSendingSuccess);
        progress.setVisibility(uploading ? View.VISIBLE : View.GONE);
        // The tag includes the message's tempID, so each row's bar carries a distinct tag.
        progress.setTag("video_progress" + msg.content.tempID);
        cancel.setVisibility(uploading ? View.VISIBLE : View.GONE);
        bind(cancel, msg, false);
        // The progress and cancel views are set before this return, so rows without a picture hide
        // them too.
        if (!shown) {
            return;
        }
        bind(picture, msg, true);
        String size = activity.getImageSizeText(msg.content.tempID);
        ViewGroup.LayoutParams params = picture.getLayoutParams();
        // A size text "WxH" is split at its last x, so "320x240" gives width 320 and height 240;
        // with no size text the picture is a 100 dp square.
        params.width = size == null ? DensityUtils.dpToPx(100) : Integer.parseInt(size.substring(0, size.lastIndexOf('x')));
        params.height = size == null ? DensityUtils.dpToPx(100) : Integer.parseInt(size.substring(size.lastIndexOf('x') + 1));
        picture.setLayoutParams(params);
        // Type 2 loads imageUrl and type 4 loads the video cover, while type 5 uses a fixed
        // drawable instead.
        String url = body.type == 2 ? body.imageUrl : body.videoImageUrl;
        if (body.type == 5) {
            picture.setImageResource(R.drawable.chat_location);
        } else {
            Glide.with(activity).load(url).placeholder(R.color.default_img).into(picture);
        }
    }

    private void bindVoice(View row, MessageObj msg) {
        MessageBody body = msg.content.body;
        View voice = row.findViewById(R.id.msg_view);
        voice.setVisibility(body.type == 3 ? View.VISIBLE : View.GONE);
        if (body.type != 3) {
            return;
        }
        bind(voice, msg, true);
        ((TextView) row.findViewById(R.id.tvVoiceLength)).setText(body.voiceLength + "''");
        View unread = row.findViewById(R.id.ivUnread);
        unread.setTag("unread" + msg.content.tempID);
        unread.setVisibility(msg.isUnRead ? View.VISIBLE : View.GONE);
    }
}
