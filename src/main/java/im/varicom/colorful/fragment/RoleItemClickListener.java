/*
 * Handles a pick in the world dialog. It closes the dialog, takes the role at the picked position,
 * and starts CirclePublishActivity with that role's id, interest id and interest name plus the
 * article's JSON.
 */
package im.varicom.colorful.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.varicom.api.domain.UserRole;

import java.util.List;

import im.varicom.colorful.activity.CirclePublishActivity;

/**
 * Forwards the article into the chosen role's world: its feed post opens as that role.
 */
class RoleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticeInfoFragment fragment;
    private final List roles;

    RoleItemClickListener(ArticeInfoFragment fragment, List roles) {
        this.fragment = fragment;
        this.roles = roles;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.worldDialog.dismiss();
        // The raw list is indexed by the row position, so it must be in the same order as the rows
        // the dialog shows.
        UserRole role = (UserRole) roles.get(position);
        fragment.startActivity(new Intent(fragment.getActivity(), CirclePublishActivity.class)
                .putExtra("from", "from_article_share").putExtra("role_id", role.getId().longValue())
                .putExtra("interest_name", role.getInterestName()).putExtra("news", fragment.articleJson)
                .putExtra("intrest_id", role.getInterestId().longValue()));
    }
}
