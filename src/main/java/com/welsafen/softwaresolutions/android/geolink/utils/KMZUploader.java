/*
 * Prepares exports for a batch of maps and reports each one through a callback. Start reuses any
 * export already on disk and reports it at once. It queues the rest on a single worker thread, so
 * they run one at a time in list order. Stop interrupts the running export and drops the queued
 * ones, and KMLManager's interrupt checks then abort and clean up.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.util.Log;

import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KMZUploader {

    public interface ProgressUpdate {
        void update(KMZTaskInfo task);
    }

    /**
     * Carries a map in and its file and ready flag back out; both are set before the callback
     * runs.
     */
    public static class  KMZTaskInfo {
        boolean ready = false;
        MapRecord record;
        File kmzFile;

        public KMZTaskInfo() {

        }

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public MapRecord getRecord() {
            return record;
        }

        public void setRecord(MapRecord record) {
            this.record = record;
        }

        public File getKmzFile() {
            return kmzFile;
        }

        public void setKmzFile(File kmzFile) {
            this.kmzFile = kmzFile;
        }
    }

    ProgressUpdate progressCallback;
    /**
     * One worker thread and an unbounded queue, so exports run one at a time in the order they
     * were submitted.
     */
    ThreadPoolExecutor threadsExecutor = new ThreadPoolExecutor(1, 1, 300000, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    ArrayList<KMZTaskInfo> tasks;


    public KMZUploader(ArrayList<KMZTaskInfo> tasks, ProgressUpdate progressCallback) {
        this.progressCallback = progressCallback;
        this.tasks = tasks;
    }

    public void Start() {
        for(KMZTaskInfo i: tasks){
            // An export already on disk is reused and reported on the calling thread without being
            // rebuilt.
            if(KMLManager.getInstance().kmlExists(i.getRecord())){
                i.ready = true;
                i.kmzFile = KMLManager.getInstance().getKMLFile(i.getRecord());
                if(progressCallback!=null) {
                    progressCallback.update(i);
                }
            }
            else{
                KMZTask t = new KMZTask(i,progressCallback);
                threadsExecutor.submit(t);
            }
        }
    }

    public void Stop() {
        // Interrupts the running export and drops queued ones unreported; the executor accepts no
        // work afterwards.
        threadsExecutor.shutdownNow();
    }

    private class KMZTask implements Runnable{

        KMZTaskInfo info;
        ProgressUpdate callback;

        KMZTask(KMZTaskInfo object, ProgressUpdate callback){
            this.info = object;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Log.i("Sharing", "Thread started");
                KMLManager.getInstance().savingMapTask(info.getRecord());
                info.ready = true;
                info.kmzFile = KMLManager.getInstance().getKMLFile(info.getRecord());
                // Runs on the worker thread, not the caller's.
                if(callback!=null)callback.update(info);
                Log.i("Sharing", "Thread stopped");
            } catch (InterruptedException e) {
                // The export interrupted here is removed, so no half-finished file is handed out
                // later; savingMapTask may have removed it already.
                File f = KMLManager.getInstance().getKMLFile(info.getRecord());
                if(f != null && f.exists())
                    f.delete();
                Log.i("Sharing", "Thread interrupted");
            }
        }
    }
}
