// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's data, in memory: seed.json as parsed (areas read and change its sections) and the sessions. */
public class ServerState {

    private final JSONObject data;
    private final Map<String, Session> sessions = new HashMap<String, Session>();

    private ServerState(JSONObject data) {
        this.data = data;
    }

    static ServerState fromSeed(String json) throws JSONException {
        return new ServerState(new JSONObject(json));
    }

    public JSONObject getData() {
        return data;
    }

    /** The entry of the top-level array {@code section} whose {@code field} equals {@code value}, or null. */
    public JSONObject find(String section, String field, String value) {
        JSONArray entries = data.optJSONArray(section);
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.optString(field).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    public Session newSession(JSONObject user, JSONObject accountSet) {
        Session session = new Session(UUID.randomUUID().toString(), user, accountSet);
        sessions.put(session.getToken(), session);
        return session;
    }

    /** The session of a token, or null when the token is missing or unknown. */
    public Session getSession(String token) {
        return token == null ? null : sessions.get(token);
    }
}
