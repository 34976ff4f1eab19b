package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Status used when the connection to Google Play services is lost.
 */
public final class PlayServicesStatuses {

  /**
   * One shared instance, reported whenever the connection drops.
   */
  public static final Status connectionLostStatus =
      new Status(8, "The connection to Google Play services was lost");
}
