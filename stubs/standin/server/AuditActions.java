// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.common.VoucherType;
import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.taskcenter.AssignPsnListVO;
import nc.vo.wa.component.taskcenter.AuditResultList;
import nc.vo.wa.component.taskcenter.ContactInfoVO;
import nc.vo.wa.component.taskcenter.PersonDetailVO;
import nc.vo.wa.component.taskcenter.TaskActionListVO;
import nc.vo.wa.component.taskcenter.TaskActionVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import nc.vo.wa.component.taskcenter.UserVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.config.ActionTypes;

/**
 * Task center, component WA00002: the task list and voucher types, a task's actions, bill, attachments and approval
 * history, people (contact cards, the people a task can be given to), the actions on a task and batch approve and
 * reject. State: seed.json "tasks" and the task of each voucher (its maker's "approver" holds it; handling it moves
 * the voucher's state), and "people". A user's tasks are those they approve, or those they handled.
 */
public class AuditActions implements Area {

    /** The actions of an unhandled task: name, code, flag (1/3 need a note, 4/5 a picked person). */
    private static final String[][] ACTIONS = { { "同意", "doAgree", "1" }, { "不同意", "doDisagree", "3" },
            { "驳回", "doReject", "4" }, { "改派", "doReassign", "5" } };

    @Override
    public void register(StandInServer server) {
        server.register(ActionTypes.TASK_LIST, this::taskList);
        server.register(ActionTypes.VOUCHER_TYPES, this::voucherTypes);
        server.register(ActionTypes.TASK_ACTIONS, this::taskActions);
        server.register(ActionTypes.TASK_BILL, this::taskBill);
        server.register(ActionTypes.TASK_ATTACHMENTS, this::taskAttachments);
        server.register(ActionTypes.PERSON_DETAIL, this::personDetail);
        server.register(ActionTypes.SEARCH_CONDITION, call -> {
            SearchConditionVO condition = new SearchConditionVO();
            condition.setConditiondesc("输入姓名或编码查询");
            return Results.okData(new ArrayList<Object>(Arrays.asList(condition)));
        });
        server.register(ActionTypes.ASSIGN_PERSON_LIST, this::people);
        server.register(ActionTypes.ASSIGN_PERSON_SEARCH, this::people);
        server.register(ActionTypes.agree, call -> perform(call, "同意", 4, false));
        server.register("doAgree", call -> perform(call, "同意", 4, false));
        server.register("doDisagree", call -> perform(call, "不同意", 3, false));
        server.register("doReject", call -> perform(call, "驳回", 3, true));
        server.register("doReassign", call -> perform(call, "改派", -1, true));
        server.register(ActionTypes.approve, call -> batch(call, "同意", 4));
        server.register(ActionTypes.reject, call -> batch(call, "驳回", 3));
    }

    private static List<JSONObject> entries(ActionCall call, String section) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = call.getState().getData().optJSONArray(section);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** seed.json "tasks" and the vouchers' tasks, filled in from their vouchers, newest first. */
    private static List<JSONObject> tasks(ActionCall call) throws JSONException {
        List<JSONObject> tasks = entries(call, "tasks");
        for (JSONObject voucher : entries(call, "vouchers")) {
            if (voucher.has("task")) {
                JSONObject maker = call.getState().find("users", "userId", voucher.optString("maker"));
                tasks.add(VoucherForms.task(voucher.getJSONObject("task"), voucher,
                        call.getState().find("operationTypes", "code", voucher.optString("type")),
                        maker == null ? "" : maker.optString("approver")));
            }
        }
        tasks.sort(Comparator.comparing((JSONObject task) -> task.optString("submitdate")).reversed());
        return tasks;
    }

    private static String user(ActionCall call) {
        return call.getSession().getUser().optString("userId");
    }

    /** Whether the task is in the user's handled list (a step is theirs) or unhandled list (they approve it). */
    private static boolean mine(JSONObject task, String user, boolean handled) {
        if (!handled) {
            return !task.optBoolean("handled") && user.equals(task.optString("approver"));
        }
        JSONArray history = task.optJSONArray("history");
        for (int i = 0; history != null && i < history.length(); i++) {
            if (user.equals(history.optJSONObject(i).optString("psnid"))) {
                return true;
            }
        }
        return false;
    }

    /** Why the user may not handle the task, or null. */
    private static String refusal(JSONObject task, String user) {
        return task.optBoolean("handled") ? "任务已处理" : mine(task, user, false) ? null : "不是您的任务";
    }

    /** 今天, 本周 or 更早, by the task's submit date. */
    private static String group(JSONObject task) {
        LocalDate date = LocalDate.parse(task.optString("submitdate").substring(0, 10));
        return date.equals(LocalDate.now()) ? "今天"
                : date.isBefore(LocalDate.now().with(DayOfWeek.MONDAY)) ? "更早" : "本周";
    }

    private static <T> List<T> page(List<T> list, ActionCall call) {
        int start = Math.max(1, Integer.parseInt(call.param("startline") == null ? "1" : call.param("startline")));
        int count = Integer.parseInt(call.param("count") == null ? "25" : call.param("count"));
        int from = Math.min(list.size(), start - 1);
        return list.subList(from, Math.min(list.size(), from + count));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The caller's tasks of the status (statuscode handled/unhandled), voucher type ("" = all) and keyword, grouped. */
    ResResultVO taskList(ActionCall call) throws JSONException {
        boolean handled = "handled".equals(call.param("statuscode"));
        String type = text(call.param("vouchertype"));
        String keyword = text(call.param("condition"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject task : tasks(call)) {
            if (mine(task, user(call), handled) && (type.isEmpty() || type.equals(task.optString("voucherType")))
                    && (keyword.isEmpty() || (task.optString("title") + task.optString("subtitle")
                            + task.optString("voucherTypeName")).contains(keyword))) {
                hits.add(task);
            }
        }
        Map<String, ListGroup> groups = new LinkedHashMap<String, ListGroup>();
        for (JSONObject task : page(hits, call)) {
            ListGroup group = groups.get(group(task));
            if (group == null) {
                group = new ListGroup();
                group.setGroupname(group(task));
                group.setItems(new ArrayList<ListItem>());
                groups.put(group.getGroupname(), group);
            }
            ListItem item = new ListItem();
            item.setData(task.optString("id"));
            item.setTitle(task.optString("title"));
            item.setSubtitle(task.optString("subtitle"));
            item.setSuperscript(task.optString("amount"));
            item.setSubscript(task.optString("voucherTypeName"));
            group.getItems().add(item);
        }
        CommonList list = new CommonList();
        list.setGroups(new ArrayList<ListGroup>(groups.values()));
        return Results.ok(list);
    }

    /** The voucher types the caller's tasks of the status have, newest task first. */
    ResResultVO voucherTypes(ActionCall call) throws JSONException {
        Map<String, VoucherType> types = new LinkedHashMap<String, VoucherType>();
        for (JSONObject task : tasks(call)) {
            if (mine(task, user(call), "handled".equals(call.param("statuscode")))
                    && !types.containsKey(task.optString("voucherType"))) {
                VoucherType type = new VoucherType();
                type.setType(task.optString("voucherType"));
                type.setName(task.optString("voucherTypeName"));
                types.put(type.getType(), type);
            }
        }
        return Results.ok(new ArrayList<VoucherType>(types.values()));
    }

    private interface TaskAnswer {
        ResResultVO answer(JSONObject task) throws JSONException;
    }

    /** A request that names a statuscode (handled/unhandled) finds the task only in the caller's list of that status. */
    private static ResResultVO withTask(ActionCall call, TaskAnswer answer) throws JSONException {
        JSONObject task = task(call, text(call.param("taskid")));
        String status = call.param("statuscode");
        if (task != null && status != null && !mine(task, user(call), "handled".equals(status))) {
            task = null;
        }
        return task == null ? Results.fail("任务不存在") : answer.answer(task);
    }

    private static JSONObject task(ActionCall call, String id) throws JSONException {
        for (JSONObject task : tasks(call)) {
            if (task.optString("id").equals(id)) {
                return task;
            }
        }
        return null;
    }

    ResResultVO taskActions(ActionCall call) throws JSONException {
        return withTask(call, task -> {
            ArrayList<TaskActionVO> actions = new ArrayList<TaskActionVO>();
            boolean mayHandle = mine(task, user(call), false);
            for (int i = 0; mayHandle && i < ACTIONS.length; i++) {
                TaskActionVO action = new TaskActionVO();
                action.setName(ACTIONS[i][0]);
                action.setCode(ACTIONS[i][1]);
                action.setActflag(ACTIONS[i][2]);
                actions.add(action);
            }
            TaskActionListVO list = new TaskActionListVO();
            list.setAction(actions);
            return Results.okData(new ArrayList<Object>(Arrays.asList(list)));
        });
    }

    private static ItemVO item(String value) {
        ItemVO item = new ItemVO();
        item.setValue(new ArrayList<String>(Arrays.asList(value)));
        return item;
    }

    private static ArrayList<ItemVO> pair(JSONArray pair) {
        return new ArrayList<ItemVO>(Arrays.asList(item(pair.optString(0)), item(pair.optString(1))));
    }

    /** The bill: title, header rows (name, value) and lines (a title, then child rows of name, value). */
    ResResultVO taskBill(ActionCall call) throws JSONException {
        return withTask(call, task -> {
            JSONObject bill = task.getJSONObject("bill");
            TaskBillVO vo = new TaskBillVO();
            vo.setTitle(bill.optString("title"));
            ArrayList<RowVO> headers = new ArrayList<RowVO>();
            JSONArray headerPairs = bill.getJSONArray("headers");
            for (int i = 0; i < headerPairs.length(); i++) {
                RowVO row = new RowVO();
                row.setItem(pair(headerPairs.getJSONArray(i)));
                headers.add(row);
            }
            vo.setListrow(headers);
            ArrayList<RowVO> lines = new ArrayList<RowVO>();
            JSONArray linesJson = bill.getJSONArray("lines");
            for (int i = 0; i < linesJson.length(); i++) {
                JSONObject line = linesJson.getJSONObject(i);
                RowVO row = new RowVO();
                row.setItem(new ArrayList<ItemVO>(Arrays.asList(item(line.optString("title")))));
                ArrayList<ChildRowVO> children = new ArrayList<ChildRowVO>();
                JSONArray fields = line.getJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    ChildRowVO child = new ChildRowVO();
                    child.setItem(pair(fields.getJSONArray(j)));
                    children.add(child);
                }
                row.setChild(children);
                lines.add(row);
            }
            DataVO data = new DataVO();
            data.setRow(lines);
            vo.setData(data);
            vo.setRowcnt(String.valueOf(lines.size()));
            return Results.okData(new ArrayList<Object>(Arrays.asList(vo)));
        });
    }

    /** The task's files (a voucher's task: the voucher's); sizes and types come from the files. */
    ResResultVO taskAttachments(ActionCall call) throws JSONException {
        return withTask(call,
                task -> Results.okData(new ArrayList<Object>(Arrays.asList(VoucherForms.attachmentList(task)))));
    }

    /** A person's contact card (seed "people"). */
    ResResultVO personDetail(ActionCall call) throws JSONException {
        JSONObject person = call.getState().find("people", "psnid", text(call.param("psnid")));
        if (person == null) {
            return Results.fail("人员不存在");
        }
        PersonDetailVO vo = new PersonDetailVO();
        vo.setPname(person.optString("name"));
        vo.setTitle(person.optString("title"));
        vo.setDepartment(person.optString("department"));
        vo.setCompany(person.optString("company"));
        ArrayList<ContactInfoVO> contacts = new ArrayList<ContactInfoVO>();
        JSONArray list = person.getJSONArray("contacts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            ContactInfoVO contact = new ContactInfoVO();
            contact.setMsgtype(c.optString("type"));
            contact.setPropname(c.optString("name"));
            contact.setPropvalue(c.optString("value"));
            contacts.add(contact);
        }
        vo.setContactinfo(contacts);
        return Results.okData(new ArrayList<Object>(Arrays.asList(vo)));
    }

    /** The people a task can be given to (everyone but the caller), narrowed by name or code, one page. */
    ResResultVO people(ActionCall call) {
        String condition = text(call.param("condition"));
        String self = call.getSession().getUser().optString("userId");
        List<UserVO> users = new ArrayList<UserVO>();
        for (JSONObject person : entries(call, "people")) {
            String psnid = person.optString("psnid");
            String name = person.optString("name");
            if (!psnid.equals(self) && (condition.isEmpty() || name.contains(condition) || psnid.contains(condition))) {
                UserVO user = new UserVO();
                user.setPsnid(psnid);
                user.setPsnname(name);
                users.add(user);
            }
        }
        AssignPsnListVO list = new AssignPsnListVO();
        list.setUser(new ArrayList<UserVO>(page(users, call)));
        return Results.okData(new ArrayList<Object>(Arrays.asList(list)));
    }

    /** One action on one task (taskid, note, userids when needsPerson); desc tells what was done. */
    ResResultVO perform(ActionCall call, String actionName, int voucherState, boolean needsPerson)
            throws JSONException {
        String userIds = text(call.param("userids"));
        if (needsPerson && userIds.isEmpty()) {
            return Results.fail("请选择人员");
        }
        return withTask(call, task -> {
            String refusal = refusal(task, user(call));
            if (refusal != null) {
                return Results.fail(refusal);
            }
            String note = text(call.param("note"));
            if (needsPerson) {
                JSONObject person = call.getState().find("people", "psnid", userIds);
                note = note + (note.isEmpty() ? "" : " ") + "(" + actionName + "至"
                        + (person == null ? userIds : person.optString("name")) + ")";
            }
            handle(call, task, actionName, note, voucherState);
            return ok("已" + actionName);
        });
    }

    private static ResResultVO ok(String desc) {
        ResResultVO result = Results.ok(null);
        result.setDesc(desc);
        return result;
    }

    /** Marks the task handled, records the step and, for a voucher's task, moves the voucher's state. */
    private static void handle(ActionCall call, JSONObject task, String actionName, String note, int voucherState)
            throws JSONException {
        JSONObject user = call.getSession().getUser();
        JSONObject step = new JSONObject().put("psnid", user.optString("userId"))
                .put("handername", user.optString("name")).put("action", actionName).put("note", note)
                .put("handerdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        task.put("handled", true);
        task.getJSONArray("history").put(step);
        JSONObject voucher = call.getState().find("vouchers", "id", task.optString("voucherId"));
        if (voucher != null && voucherState >= 0) {
            voucher.put("state", voucherState);
            voucher.put("version", voucher.optLong("version") + 1);
        }
    }

    /** Batch approve or reject: taskid is a comma list; each of the caller's unhandled tasks is handled, empty note. */
    ResResultVO batch(ActionCall call, String actionName, int voucherState) throws JSONException {
        String ids = text(call.param("taskid"));
        if (ids.isEmpty()) {
            return Results.fail("请先选择要处理的任务");
        }
        AuditResultList result = new AuditResultList();
        ArrayList<String> messages = new ArrayList<String>();
        for (String id : ids.split(",")) {
            JSONObject task = task(call, id);
            String refusal = task == null ? "任务不存在" : refusal(task, user(call));
            if (refusal != null) {
                result.setFailcount(result.getFailcount() + 1);
                messages.add(id + " " + refusal);
            } else {
                handle(call, task, actionName, text(call.param("note")), voucherState);
                result.setSuccesscount(result.getSuccesscount() + 1);
            }
        }
        result.setMessages(messages);
        return Results.ok(result);
    }
}
