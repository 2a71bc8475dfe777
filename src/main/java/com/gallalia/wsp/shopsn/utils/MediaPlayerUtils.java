/*
 * Plays the beep.mp3 asset: each play() call releases the previous player, builds and
 * synchronously prepares a new one, then starts it. One shared instance holds the player and the
 * latest Context passed to getInstance.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerUtils {


    private static MediaPlayerUtils instance = null;
    private Context mContext;
    MediaPlayer mediaPlayer;


    public static MediaPlayerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerUtils();
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * Releases the previous player, creates a new one and prepares beep.mp3 from assets
     * synchronously. On IOException the new player is released and mediaPlayer becomes null.
     */
    public void mediamp3() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AssetManager am = mContext.getAssets();
        AssetFileDescriptor afd = null;
        try {
            afd = am.openFd("beep.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken the file.
            afd.close();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w("xiren", ioe);
            // Nulling the player makes play() skip start() instead of calling it on an unprepared
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void play() {
        // Rebuilding the player each time cuts off a beep that is still playing.
        mediamp3();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
