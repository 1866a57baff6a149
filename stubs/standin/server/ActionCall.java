// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.util.Map;

import nc.vo.wa.component.struct.Action;

/** One requested action: its component, its parameters, the caller's session (null on login) and the state. */
public class ActionCall {

    private final String componentId;
    private final Action action;
    private final Map<String, String> params;
    private final Session session;
    private final ServerState state;

    ActionCall(String componentId, Action action, Map<String, String> params, Session session, ServerState state) {
        this.componentId = componentId;
        this.action = action;
        this.params = params;
        this.session = session;
        this.state = state;
    }

    public String getComponentId() {
        return componentId;
    }

    public Action getAction() {
        return action;
    }

    /** The value of the named ParamTagVO, or null when the request has none. */
    public String param(String name) {
        return params.get(name);
    }

    public Session getSession() {
        return session;
    }

    public ServerState getState() {
        return state;
    }
}
