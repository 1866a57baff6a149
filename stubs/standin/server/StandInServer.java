// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.json.JSONException;

/**
 * POST /service: the body is a Java-serialized WAComponentInstancesVO; the reply is the same object with each
 * action's ResResultVO filled. Each area's handlers are registered per action type (see {@link Area}).
 */
public class StandInServer implements HttpHandler {

    public static final String SERVICE_PATH = "/service";
    public static final String LOGIN_COMPONENT = "WA00001";
    public static final String SESSION_HEADER = "sessionid";

    /** The areas whose handlers the server registers. */
    private static Area[] areas() {
        return new Area[] { new LoginActions(), new AuditActions(), new ExpenseActions() };
    }

    private final HttpServer http;
    private final ServerState state;
    private final Map<String, ActionHandler> handlers = new HashMap<String, ActionHandler>();

    private StandInServer(HttpServer http, ServerState state) {
        this.http = http;
        this.state = state;
    }

    public static StandInServer start(int port) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, ServerState.fromSeed(readSeed()));
        for (Area area : areas()) {
            area.register(server);
        }
        http.createContext(SERVICE_PATH, server);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException, JSONException {
        StandInServer server = start(Integer.parseInt(args[0]));
        System.out.println(server.getPort());
    }

    private static String readSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler that answers every action of the given type. */
    public void register(String actionType, ActionHandler handler) {
        handlers.put(actionType, handler);
    }

    public ServerState getState() {
        return state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            WAComponentInstancesVO request;
            ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
            try {
                request = (WAComponentInstancesVO) in.readObject();
            } finally {
                in.close();
            }
            Session session = state.getSession(exchange.getRequestHeaders().getFirst(SESSION_HEADER));
            if (session == null && needsSession(request)) {
                send(exchange, 401, "session timed out".getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer(request, session);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(request);
            out.close();
            send(exchange, 200, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean needsSession(WAComponentInstancesVO request) {
        if (request.getWaci() != null) {
            for (WAComponentInstanceVO component : request.getWaci()) {
                if (!LOGIN_COMPONENT.equals(component.getComponentid())) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void answer(WAComponentInstancesVO request, Session session) throws Exception {
        if (request.getWaci() == null) {
            return;
        }
        for (WAComponentInstanceVO component : request.getWaci()) {
            if (component.getActions() == null || component.getActions().getActions() == null) {
                continue;
            }
            for (Action action : component.getActions().getActions()) {
                ActionHandler handler = handlers.get(action.getActiontype());
                ResResultVO result;
                if (handler == null) {
                    result = Results.fail("服务器不支持的操作: " + action.getActiontype());
                } else {
                    result = handler.handle(new ActionCall(component.getComponentid(), action, params(action),
                            session, state));
                }
                action.setResresulttags(result);
            }
        }
    }

    private static Map<String, String> params(Action action) {
        Map<String, String> params = new HashMap<String, String>();
        if (action.getParamstags() != null && action.getParamstags().getParamlist() != null) {
            for (ParamTagVO param : action.getParamstags().getParamlist()) {
                params.put(param.getName(), param.getValue());
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
