package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.varicom.api.ApiParams;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.db.dao.ConversationDao;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.company.pcom320.R;

/**
 * Picks whom a chat item goes to, from the role's contacts on the server. "type" 1: a contact card,
 * handed back as "contact". 2: where to forward the message body "obj"; the role's group and club
 * conversations come first, and the choice goes back with "type" (1 for a contact, else the
 * conversation's type), "contact" or "MessageConversation" (JSON), and "obj". 3: whom to mention,
 * handed back as "name" and "user_id".
 */
public class ContactSendActivity extends ServerListActivity<Contact> {

    final List<Object> targets = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("type", 1) == 2 || this instanceof ChooseConversationActivity) {
            for (MessageConversation conversation
                    : ConversationDao.findConversations(ColorfulApplication.getCurrentRole().getId())) {
                if (conversation.getType() != 1) {
                    targets.add(conversation);
                }
            }
        }
        load(getString(R.string.contacts_choose_title), "contact/list", new ApiParams(ColorfulApplication.getToken()),
                Contact.class);
    }

    @Override
    public void onResponse(List<Contact> contacts) {
        targets.addAll(contacts);
        listView.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, targets));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object target = targets.get(position);
        Intent data = new Intent().putExtra("obj", getIntent().getStringExtra("obj"));
        if (getIntent().getIntExtra("type", 1) == 3) {
            Contact contact = (Contact) target;
            data.putExtra("name", contact.getNickename()).putExtra("user_id", contact.getUserId());
        } else if (target instanceof Contact) {
            data.putExtra("type", 1).putExtra("contact", (Contact) target);
        } else {
            MessageConversation conversation = (MessageConversation) target;
            data.putExtra("type", conversation.getType()).putExtra("MessageConversation", JsonUtil.toJson(conversation));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
