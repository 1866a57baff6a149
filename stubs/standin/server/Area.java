// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

/** One area of the server (login, expenses, audit ...): registers its handlers on start. */
public interface Area {

    void register(StandInServer server);
}
