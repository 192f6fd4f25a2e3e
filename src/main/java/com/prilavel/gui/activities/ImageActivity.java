/*
 * Full-screen image viewer that keeps the screen on and shows the image whose path comes from the
 * IMAGE_PATH extra. While the activity is in the foreground, chat messages received over EventBus
 * can replace the image when their text is a path to an existing file. Registration with EventBus
 * is dropped in onPause and restored in onResume, so images arrive only while visible.
 */
package com.prilavel.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.videochat.R;
import com.vc.events.EventChatMessageReceived;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageActivity extends com.vc.gui.activities.ImageActivity {

    public static final String IMAGE_PATH = "image_path";
    /**
     * Path of the image currently shown; empty until onCreate reads the extra.
     */
    public String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume registers only when not already registered, so the register in onCreate is not
        // repeated at launch.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_image);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // With an empty path, the extra supplies both the displayed URI and the stored path;
        // otherwise the stored path is shown again.
        if (image.equals("")){
            ((ImageView) findViewById(R.id.image)).setImageURI(Uri.parse(intent.getStringExtra(IMAGE_PATH)));
            image = intent.getStringExtra(IMAGE_PATH);
        } else {
            ((ImageView) findViewById(R.id.image)).setImageURI(Uri.parse(image));
        }

        Toolbar toolbar = findViewById(R.id.toolbar_slide);
        // The action bar, its title and its up button are set only when the layout has this
        // toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getResources().getString(com.prilavel.media.R.string.slide_show));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Subscribe
    public void onEventMainThread(EventChatMessageReceived event) {
        // The message text is used as a file path. It is shown only if the file exists, its
        // absolute path contains a dot and the text is longer than two characters.
        String imagePath = event.getChatMessage();
        File check = new File(imagePath);
        if (check.exists()) {
            if (check.getAbsolutePath().contains(".") && imagePath.length() > 2) {
                ((ImageView) findViewById(R.id.image)).setImageURI(Uri.parse(imagePath));
                image = imagePath;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the viewer, and the item is still passed to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause so no chat images are applied while the activity is not in the
        // foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
