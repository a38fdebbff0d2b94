package im.varicom.colorful.activity;

import android.os.Bundle;
import android.widget.TextView;

import im.varicom.company.pcom320.R;

/**
 * The plainest screen for the parts of the larger program that are not here: a title (the screen's label in
 * the manifest) and the extras it was handed, one per line.
 */
public abstract class PlainScreenActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setNavigationTitle(getTitle().toString());
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_extras)).setText(text);
    }
}
