/*
 * Lists the device's pictures, newest first, in a multiple-choice list. The right navigation
 * button gathers the checked rows and refuses them with a toast when there are more than
 * "maxCount", which defaults to nine. Otherwise the screen finishes with RESULT_OK. With nothing
 * checked, the result carries an empty array and a null single path.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * Picks up to "maxCount" pictures of the device; "完成" hands their paths back as
 * "extra_multiple_images_path", and the first one as "extra_single_image_path".
 */
public class ImagePickActivity extends NavigationActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<String>();
        // Only the file path column is read, sorted by DATE_ADDED descending; a null cursor simply
        // leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        setContentView(listView);
        setNavigationTitle(getString(R.string.image_pick_title));
        setNavigationRightText(getString(R.string.choose_done));
    }

    @Override
    public void onNavigationRightClick() {
        List<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Every row index is looked up in the checked-positions array, since a position missing
        // from it reads as unchecked.
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                chosen.add((String) listView.getItemAtPosition(i));
            }
        }
        int maxCount = getIntent().getIntExtra("maxCount", 9);
        // Example: with maxCount 3 and four rows checked, the screen stays open so the user can
        // uncheck one.
        if (chosen.size() > maxCount) {
            ActivityUtil.showToast(this, getString(R.string.image_pick_too_many, maxCount));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_multiple_images_path", chosen.toArray(new String[0]))
                .putExtra("extra_single_image_path", chosen.isEmpty() ? null : chosen.get(0)));
        finish();
    }
}
