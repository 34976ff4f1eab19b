package unnamed;

/**
 * Result of an in-app billing operation: its response code and message.
 */
public class IabResult {

    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
