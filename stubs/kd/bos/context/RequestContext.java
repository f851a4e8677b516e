// Stand-in for the platform's request context: the host sets the current user and account.
package kd.bos.context;

public class RequestContext {

    private static RequestContext current;

    private final String accountId;
    private final long currUserId;

    public RequestContext(String accountId, long currUserId) {
        this.accountId = accountId;
        this.currUserId = currUserId;
    }

    public static RequestContext get() {
        return current;
    }

    public static void set(RequestContext context) {
        current = context;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getCurrUserId() {
        return currUserId;
    }
}
