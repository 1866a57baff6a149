// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import nc.vo.wa.component.struct.ResResultVO;

/** Answers one action type; the result becomes the action's resresulttags. */
public interface ActionHandler {

    ResResultVO handle(ActionCall call) throws Exception;
}
