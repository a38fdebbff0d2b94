/*
 * The "type" extra picks the mode. Type 1 only displays the place it is given; it starts no
 * location client and shows no send button. Any other type starts a Baidu LocationClient with this
 * screen as listener, keeps only GPS fixes, and stops the client in onDestroy.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.Locale;

import im.varicom.company.pcom320.R;

/**
 * A place for the chat. With "type" 1 it shows the place it is handed ("address", "lat", "lng");
 * otherwise it locates the user, and "发送" hands the fix back as "lat", "lng" and "location" (the
 * place's name, or its coordinates; empty without a fix).
 */
public class LocationSendActivity extends NavigationActivity implements BDLocationListener {

    private TextView placeView;
    private LocationClient client;
    private BDLocation fix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeView = new TextView(this);
        setContentView(placeView);
        setNavigationTitle(getString(R.string.position));
        Intent intent = getIntent();
        if (intent.getIntExtra("type", 0) == 1) {
            // Locale.US keeps a dot as the decimal separator. Example: lat 31.23 and lng 121.47
            // appear under the address as "31.2300, 121.4700", and missing coordinates show as
            // 0.0000.
            placeView.setText(intent.getStringExtra("address") + String.format(Locale.US, "\n%.4f, %.4f",
                    intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)));
            return;
        }
        setNavigationRightText(getString(R.string.detail_send));
        placeView.setText(R.string.locating);
        client = new LocationClient(this);
        client.registerLocationListener(this);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A later non-GPS answer shows the failure text but keeps the last GPS fix, and that fix
        // is still what gets sent.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            fix = location;
            placeView.setText(place(location));
        } else {
            placeView.setText(R.string.get_location_failed);
        }
    }

    private static String place(BDLocation location) {
        // City and district are joined with no separator; when both are missing or empty,
        // coordinates to four decimals take their place.
        String name = (location.getCity() == null ? "" : location.getCity())
                + (location.getDistrict() == null ? "" : location.getDistrict());
        return TextUtils.isEmpty(name)
                ? String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude()) : name;
    }

    @Override
    public void onNavigationRightClick() {
        Intent data = new Intent();
        // Without any fix the result is still RESULT_OK, but it carries no extras.
        if (fix != null) {
            data.putExtra("lat", fix.getLatitude()).putExtra("lng", fix.getLongitude()).putExtra("location", place(fix));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            client.stop();
        }
        super.onDestroy();
    }
}
