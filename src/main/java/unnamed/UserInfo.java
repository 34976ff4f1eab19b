package unnamed;

/**
 * The store user that purchases are made for.
 */
public class UserInfo {

    public final String userId;
    public final String marketplace;

    public UserInfo(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }
}
