/*
 * Shows a hint and a streamed help video matching the device manufacturer, with a Done button that
 * closes the screen. onCreate picks the hint text and one of two stored video URLs by comparing
 * Build.MANUFACTURER. It then starts the video and hides the progress bar once the player is
 * prepared.
 */
package com.rentelor.driver.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentelor.driver.R;

public class VIVOSettingsActivity extends AppCompatActivity {

    String firebaseStorageVideoUrlViVo = "";
    String firebaseStorageVideoUrlXiomi = "";
    String url;

    Button btnDone;
    ProgressBar progressBarVideo;
    TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_settings);
        btnDone = findViewById(R.id.btnDone);
        progressBarVideo = findViewById(R.id.progressBarVideo);
        txtMessage = findViewById(R.id.txtMessage);
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // Only two manufacturer names are matched, ignoring case. Any other device keeps the
        // layout's default hint and leaves url unset.
        if(manufacturer.equalsIgnoreCase("vivo")){
            txtMessage.setText(getResources().getString(R.string.vivo_settings_hint));
            // url is read further down in onCreate when the video URI is built.
            url = firebaseStorageVideoUrlViVo;
        }else if(manufacturer.equalsIgnoreCase("xiaomi")){
            txtMessage.setText(getResources().getString(R.string.redmi_settings_hint));
            url = firebaseStorageVideoUrlXiomi;
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Playback starts right away. progressBarVideo stays visible until onPrepared hides it.
        final VideoView videoView = findViewById(R.id.videoView);
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        // The controller gives the user play, pause and seek controls over the video.
        MediaController mediaController = new MediaController(videoView.getContext());
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBarVideo.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A short Toast using this activity as context.
     */
    public void displayMessage(String toastString) {
        Toast toast = Toast.makeText(this, toastString, Toast.LENGTH_SHORT);
        toast.show();
    }
}
