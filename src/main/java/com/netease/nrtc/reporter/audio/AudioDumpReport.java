/*
 * Packs an audio dump directory into one zip and supplies it, with the user and call IDs, as a
 * report event named audioDump through the ReportBase hooks. prepare builds the zip and records it
 * in dumpFile. isCommit, addFilePart and dispose all read that field, so prepare has to run before
 * them.
 */
package com.netease.nrtc.reporter.audio;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.reporter.ReportBase;
import com.netease.nrtc.utility.log.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 音频dump文件上报
 */
public class AudioDumpReport extends ReportBase {
    private File dumpFile;
    private String dirPath;
    private long callId;

    public AudioDumpReport(Context context, String dirPath, long callId) {
        super(context);
        this.dirPath = dirPath;
        this.callId = callId;
    }

    /**
     * Convenience entry point: it builds a report for one directory and call and hands it straight
     * to report().
     */
    public static void reportAudioDump(Context context, String dirPath, long callId) {
        AudioDumpReport audioDumpReport = new AudioDumpReport(context, dirPath, callId);
        audioDumpReport.report();
    }

    @Override
    public String eventName() {
        return "audioDump";
    }

    @Override
    public void prepare() {
        // Returning early leaves dumpFile null, so isCommit is false. This happens when there is
        // no directory path, or when listFiles gives null or nothing because the directory is
        // missing, unreadable or empty.
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        try {
            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            // The zip sits next to the directory: a dirPath of /a/dump gives
            // /a/dump_audioDump.zip.
            dumpFile = new File(dirPath + "_audioDump.zip");
            if (dumpFile != null) {
                ZipUtil.zip(dirPath, dumpFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCommit() {
        return dumpFile != null;
    }

    @Override
    public void addPrivateFiled(JSONObject event) throws JSONException {
        JSONObject audioDump = new JSONObject();
        audioDump.put("uid", EngineConfig.uid);
        audioDump.put("cid", callId);
        event.put(eventName(), audioDump);
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {
        writeFile(writer, outputStream, "audioDump", "_audioDump.zip", dumpFile);
    }

    @Override
    public void dispose() {
        // The source directory is removed only when the clearAudioDump flag is set, but the zip is
        // deleted whenever it exists.
        if (EngineConfig.clearAudioDump) {
            deleteFile(dirPath);
        }
        if (dumpFile != null && dumpFile.exists()) {
            dumpFile.delete();
        }
    }
}
