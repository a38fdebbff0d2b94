/*
 * Full-screen page without the navigation bar: cancel closes it, while the go button shows a
 * progress indicator, opens CountdownActivity and closes this page, and onDestroy dismisses that
 * indicator.
 */
package im.varicom.colorful.activity.runing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import im.varicom.colorful.activity.NavigationActivity;
import im.varicom.company.pcom320.R;

/**
 * GPS信号请求界面
 */
public class GpsStatusActivity extends NavigationActivity {

    private void initViews() {
        findViewById(R.id.cancel_page).setOnClickListener(this);
        findViewById(R.id.go_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The parent handler runs first for every click, and only the two ids registered in
        // initViews get extra handling here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancel_page:
                finish();
                break;
            case R.id.go_btn:
                showProgress();
                startActivity(new Intent(this, CountdownActivity.class));
                // Finishing after startActivity removes this page from the back stack, so backing
                // out of the countdown does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(false);
        setContentView(R.layout.activity_gpsstatus);
        initViews();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
