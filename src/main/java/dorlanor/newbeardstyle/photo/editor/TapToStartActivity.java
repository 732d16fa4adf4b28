/*
 * A launcher screen whose three buttons each start one activity: the photo picker, the creations
 * list and the privacy policy. open wires one button to one activity class.
 */
package dorlanor.newbeardstyle.photo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: start (pick a photo), my creations and the privacy policy.
 */
public class TapToStartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        open(R.id.btn_start, PhotoPickerActivity.class);
        open(R.id.btn_my_creation, MyCreationActivity.class);
        open(R.id.btn_privacy, Privacy_Policy_activity.class);
    }

    /**
     * screen is captured by the listener, and each click starts a new instance of that activity.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TapToStartActivity.this, screen));
            }
        });
    }
}
