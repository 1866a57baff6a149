// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.util.ArrayList;
import java.util.HashMap;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.struct.ResResultVO;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.config.ActionTypes;

/** Login component WA00001: the account-set list and login (seed.json "accountSets", "users"; a login keeps the location it sent as the user's "lastLocation"). */
public class LoginActions implements Area {

    @Override
    public void register(StandInServer server) {
        server.register(ActionTypes.GET_ACCOUNT_SETS, new ActionHandler() {
            @Override
            public ResResultVO handle(ActionCall call) {
                return accountSets(call);
            }
        });
        server.register(ActionTypes.LOGIN, new ActionHandler() {
            @Override
            public ResResultVO handle(ActionCall call) throws Exception {
                return login(call);
            }
        });
    }

    ResResultVO accountSets(ActionCall call) {
        ArrayList<ExtendItem> items = new ArrayList<ExtendItem>();
        JSONArray sets = call.getState().getData().optJSONArray("accountSets");
        for (int i = 0; sets != null && i < sets.length(); i++) {
            JSONObject set = sets.optJSONObject(i);
            ExtendItem item = new ExtendItem();
            item.setKey(set.optString("code"));
            item.setValue(set.optString("name"));
            items.add(item);
        }
        return Results.ok(items);
    }

    ResResultVO login(ActionCall call) throws Exception {
        ServerState state = call.getState();
        JSONObject user = state.find("users", "usercode", call.param("usercode"));
        if (user == null || !user.optString("password").equals(call.param("password"))) {
            return Results.fail("用户名或密码错误");
        }
        JSONObject set = state.find("accountSets", "code", call.param("accountset"));
        if (set == null) {
            return Results.fail("账套不存在");
        }
        Session session = state.newSession(user, set);
        user.put("lastLocation", call.param("location"));
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("GROUP_ID", set.optString("groupId"));
        values.put("GROUP_CODE", set.optString("code"));
        values.put("USER_ID", user.optString("userId"));
        values.put("USER_NAME", user.optString("name"));
        values.put("SESSION_ID", session.getToken());
        StringBuilder permissions = new StringBuilder();
        JSONArray codes = user.optJSONArray("permissions");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            permissions.append(i == 0 ? "" : ",").append(codes.optString(i));
        }
        values.put("PERMISSIONS", permissions.toString());
        return Results.ok(values);
    }
}
