// Stand-in for Firebase's FirebaseApp, which Maven Central does not serve: only the listener
// interface that the app implements.
package com.google.firebase;

public class FirebaseApp {

    /** Listener that a FirebaseApp notifies; it declares no members. */
    public interface b {
    }
}
