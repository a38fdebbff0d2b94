/*
 * Plays one video under a titled navigation bar: onCreate parses the "url" extra into a Uri, hands
 * it to a VideoView with playback controls and starts playback at once.
 */
package im.varicom.colorful.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import im.varicom.company.pcom320.R;

/**
 * Plays the video at "url", an address or a file path.
 */
public class VideoPlayActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(getString(R.string.video_play_title));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
