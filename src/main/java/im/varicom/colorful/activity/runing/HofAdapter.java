/*
 * Backs the hall-of-fame list, where ArrayAdapter fills each simple_list_item_1 line with its
 * bean's toString().
 */
package im.varicom.colorful.activity.runing;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import im.varicom.colorful.bean.HofBean;

/**
 * The hall-of-fame rows, one line each.
 */
class HofAdapter extends ArrayAdapter<HofBean> {

    HofAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Drops the old rows before adding the new ones, so repeated loads do not pile up.
     */
    void setData(List<HofBean> rows) {
        clear();
        addAll(rows);
    }
}
