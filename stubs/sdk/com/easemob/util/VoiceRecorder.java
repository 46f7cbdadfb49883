// Stand-in for the EaseMob chat SDK's voice recorder (not served by any registry): records AMR with Android's MediaRecorder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public VoiceRecorder(Handler handler) {
    }

    public String startRecording(String dir, String toUser, Context context) throws IOException {
        File folder = dir != null ? new File(dir) : new File(context.getFilesDir(), "voice");
        folder.mkdirs();
        file = new File(folder, toUser + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        startTime = System.currentTimeMillis();
        return file.getAbsolutePath();
    }

    /** Returns the length in seconds, or -1 when nothing was recorded. */
    public int stopRecoding() {
        if (recorder == null) return 0;
        recorder.stop();
        recorder.release();
        recorder = null;
        if (file == null || !file.isFile() || file.length() == 0) {
            if (file != null) file.delete();
            return -1;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /** Drops a recording still in progress; a finished one is kept. */
    public void discardRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was recorded
        }
        recorder.release();
        recorder = null;
        if (file != null) file.delete();
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
