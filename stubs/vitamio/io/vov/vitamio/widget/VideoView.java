// Stand-in for the Vitamio player library (io.vov.vitamio.widget), not the real library: a plain
// view that plays nothing. It keeps the URI it is given, its playing state, its controller and
// its error, info and buffering listeners, so a test can read them and fire the listeners itself.
// Nothing is ever prepared, so the prepared listener is not kept.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private Uri videoUri;
    private boolean playing;
    private MediaController mediaController;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * A new source stops what was playing, as a real player would.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        playing = false;
    }

    public Uri getVideoURI() {
        return videoUri;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return onBufferingUpdateListener;
    }
}
