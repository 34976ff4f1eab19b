/*
 * Declares an empty final class that implements FirebaseApp.b.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public final class FirebaseAppListener implements FirebaseApp.b {}
