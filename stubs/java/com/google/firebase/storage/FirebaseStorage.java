/* Stand-in for Firebase Storage's FirebaseStorage: resolves "gs://bucket/path" URLs to files under the folder
   named by system property "firebase.storage". */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Throws IllegalArgumentException unless the URL is "gs://bucket/path". */
    public StorageReference getReferenceFromUrl(String url) {
        int slash = url == null || !url.startsWith("gs://") ? -1 : url.indexOf('/', 5);
        if (slash <= 5 || slash == url.length() - 1) {
            throw new IllegalArgumentException("not a gs://bucket/path URL: " + url);
        }
        return new StorageReference(url.substring(5, slash), url.substring(slash + 1));
    }
}
