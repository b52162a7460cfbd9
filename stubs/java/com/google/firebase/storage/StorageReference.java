/* Stand-in for Firebase Storage's StorageReference: one object, read from
   <system property firebase.storage>/<bucket>/<path>. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.nio.file.Files;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** Fails when the file is missing, unreadable or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        // The returned task is already complete, unlike Firebase Storage, which downloads in the
        // background and completes the task later.
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        String root = System.getProperty("firebase.storage");
        File file = new File(root == null ? "" : root, bucket + "/" + path);
        if (root == null) {
            source.setException(new Exception("firebase.storage: system property not set, no storage folder"));
        } else if (!file.isFile()) {
            source.setException(new Exception("no object at " + this + " (" + file + ")"));
        } else if (file.length() > maxDownloadSizeBytes) {
            source.setException(new Exception(this + " is " + file.length() + " bytes, more than the maximum "
                    + maxDownloadSizeBytes));
        } else {
            try {
                source.setResult(Files.readAllBytes(file.toPath()));
            } catch (Exception e) {
                source.setException(new Exception("cannot read " + file + ": " + e, e));
            }
        }
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
