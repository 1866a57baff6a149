// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import org.json.JSONObject;

/** A logged-in user in one account set, known by its token. */
public class Session {

    private final String token;
    private final JSONObject user;
    private final JSONObject accountSet;

    Session(String token, JSONObject user, JSONObject accountSet) {
        this.token = token;
        this.user = user;
        this.accountSet = accountSet;
    }

    public String getToken() {
        return token;
    }

    /** The user's entry of seed.json "users". */
    public JSONObject getUser() {
        return user;
    }

    /** The account set's entry of seed.json "accountSets". */
    public JSONObject getAccountSet() {
        return accountSet;
    }
}
