/*
 * Turns the shared item into a chat message and sends it to the target the user picked. A card_obj
 * extra wins: it is parsed into a card body of type 12. Otherwise the news extra is parsed as an
 * Article and copied into a News body of type 8, together with the interest name. The targets from
 * the base class are contacts, sent to a one-to-one chat, or conversations.
 */
package im.varicom.colorful.activity;

import android.view.View;
import android.widget.AdapterView;

import com.varicom.api.domain.Article;

import im.varicom.colorful.bean.CommonCard;
import im.varicom.colorful.bean.MessageBody;
import im.varicom.colorful.bean.News;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.util.JsonUtil;

/**
 * Picks the chat to send an article ("news", "type" 3, "interest_name") or a card ("card_obj") to,
 * from the targets that forwarding offers, sends it there and closes.
 */
public class ChooseConversationActivity extends ContactSendActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageBody body = new MessageBody();
        String card = getIntent().getStringExtra("card_obj");
        // When card_obj is present, the news extra is never read.
        if (card != null) {
            body.cardString = JsonUtil.fromJson(card, CommonCard.class);
            body.type = 12;
        } else {
            Article article = JsonUtil.fromJson(getIntent().getStringExtra("news"), Article.class);
            News news = new News();
            news.setArticle_id(article.getId());
            news.setArticle_title(article.getTitle());
            news.setArticle_desc(article.getArtDesc());
            news.setArticle_thumbnail(article.getThumbnail());
            news.setInterest_name(getIntent().getStringExtra("interest_name"));
            body.articleString = news;
            body.type = 8;
        }
        // Anything that is not a Contact is cast to MessageConversation, so another type would
        // throw ClassCastException.
        Object target = targets.get(position);
        if (target instanceof Contact) {
            Contact contact = (Contact) target;
            ChatActivity.sendToP2pChat(body, contact.getNickename(), contact.getImgPath(), contact.getUserId(), contact.getId());
        } else {
            ChatActivity.sendToConversation(body, (MessageConversation) target);
        }
        // Closes after one send and sets no result.
        finish();
    }
}
