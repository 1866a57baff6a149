// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.product.ContentFreeTermValueVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.taskcenter.ApproveHistoryVO;
import nc.vo.wa.component.taskcenter.ApprovedDetailVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.config.ActionTypes;

/**
 * Expense area: component WANEVOUCH (operation types, voucher list, detail, submit, backout, load, save, upload,
 * reference entries), WA00002 (attachment download, a voucher's approval history) and WA00015 (free-term values). State: seed.json
 * "operationTypes", "vouchers" (see {@link VoucherForms}), "references", "freeTermValues", and "uploads" (files uploaded before the
 * voucher that names their file group is saved).
 */
public class ExpenseActions implements Area {

    @Override
    public void register(StandInServer server) {
        try {
            VoucherForms.prepareSeed(server.getState().getData());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.register(ActionTypes.GET_OPERATION_TYPES, this::operationTypes);
        server.register(ActionTypes.GET_VOUCHER_LIST, this::voucherList);
        server.register(ActionTypes.QUERY_VOUCHER_DETAIL, call -> withVoucher(call, "vouchid",
                v -> Results.ok(VoucherForms.vouch(v, type(call, v), false))));
        server.register(ActionTypes.QUERY_APPROVE_STATUS, this::attachmentList);
        server.register(ActionTypes.SUBMIT_VOUCHER, call -> changeState(call, 0, 1, "提交"));
        server.register(ActionTypes.BACKOUT_VOUCHER, call -> changeState(call, 1, 0, "撤回"));
        server.register(ActionTypes.APPROVE_HISTORY, this::approvalHistory);
        server.register(ActionTypes.LOAD_VOUCH, this::load);
        server.register(ActionTypes.SAVE_VOUCH, this::save);
        server.register(ActionTypes.UPLOAD_ATTACHMENT, this::upload);
        server.register(ActionTypes.GET_ATTACHMENT, this::download);
        server.register(ActionTypes.DOWNLOAD_ATTACHMENT, this::download);
        server.register(ActionTypes.QUERY_FREE_TERM_VALUE, this::freeTermValues);
        server.register(ActionTypes.QUERY_REFERENCE, this::referenceEntries);
    }

    private interface VoucherAction {
        ResResultVO handle(JSONObject voucher) throws Exception;
    }

    private static ResResultVO withVoucher(ActionCall call, String idParam, VoucherAction action) throws Exception {
        JSONObject voucher = call.getState().find("vouchers", "id", call.param(idParam));
        return voucher == null ? Results.fail("单据不存在") : action.handle(voucher);
    }

    private static JSONObject type(ActionCall call, JSONObject voucher) {
        return call.getState().find("operationTypes", "code", voucher.optString("type"));
    }

    private static int intParam(ActionCall call, String name, int defaultValue) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** The entries startline (1-based) .. startline + count - 1 of the list. */
    private static <T> List<T> page(List<T> list, ActionCall call) {
        int from = Math.min(list.size(), Math.max(1, intParam(call, "startline", 1)) - 1);
        return list.subList(from, Math.min(list.size(), from + intParam(call, "count", 25)));
    }

    private static List<String> names(String commaList) {
        return commaList == null ? new ArrayList<String>() : Arrays.asList(commaList.split(","));
    }

    ResResultVO operationTypes(ActionCall call) {
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        JSONArray types = call.getState().getData().optJSONArray("operationTypes");
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            ListItem item = new ListItem();
            item.setData(type.optString("name"));
            item.setTitle(type.optString("code"));
            item.setSubtitle(type.optString("name"));
            item.setSuperscript(type.optString("showTemplate"));
            item.setSubscript(type.optString("editTemplate"));
            item.setExtend(VoucherForms.extend("headeditcol", type.optString("headEditCol"), "bodyeditcol",
                    type.optString("bodyEditCol"), "headshowcol", type.optString("headShowCol"), "bodyshowcol",
                    type.optString("bodyShowCol")));
            items.add(item);
        }
        ListGroup group = new ListGroup();
        group.setGroupname("业务类型");
        group.setItems(items);
        CommonList list = new CommonList();
        list.setGroups(new ArrayList<ListGroup>(Arrays.asList(group)));
        return Results.ok(list);
    }

    /** The first and last day of a time range code (R.array.expense_date_values), or null for any date. */
    private static LocalDate[] range(String code) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate month = today.withDayOfMonth(1);
        if ("thisweek".equals(code)) {
            return new LocalDate[] { monday, monday.plusDays(6) };
        } else if ("lastweek".equals(code)) {
            return new LocalDate[] { monday.minusDays(7), monday.minusDays(1) };
        } else if ("thismonth".equals(code)) {
            return new LocalDate[] { month, month.plusMonths(1).minusDays(1) };
        } else if ("lastmonth".equals(code)) {
            return new LocalDate[] { month.minusMonths(1), month.minusDays(1) };
        } else if ("thisyear".equals(code)) {
            return new LocalDate[] { today.withDayOfYear(1), today.withDayOfYear(1).plusYears(1).minusDays(1) };
        }
        return null;
    }

    /**
     * The caller's vouchers in the time range, completed (approved or later) or not, matching the condition; sorted
     * by group (groupcode date/status/type, R.array.expense_groupcode_values), newest first; one page of them.
     */
    ResResultVO voucherList(ActionCall call) {
        String userId = call.getSession().getUser().optString("userId");
        LocalDate[] range = range(call.param("pubtimerange"));
        boolean completed = "true".equals(call.param("iscompleted"));
        String condition = call.param("condition") == null ? "" : call.param("condition").trim().toLowerCase();
        String grouping = call.param("groupcode");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray vouchers = call.getState().getData().optJSONArray("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject v = vouchers.optJSONObject(i);
            LocalDate date = VoucherForms.date(v);
            if (userId.equals(v.optString("maker")) && (v.optInt("state") >= 4) == completed
                    && (range == null || !date.isBefore(range[0]) && !date.isAfter(range[1]))
                    && VoucherForms.searchText(v, type(call, v)).contains(condition)) {
                hits.add(v);
            }
        }
        Comparator<JSONObject> newestFirst = Comparator.comparing((JSONObject v) -> v.optString("VouchDate"))
                .thenComparing(v -> v.optString("code")).reversed();
        hits.sort(Comparator.comparing((JSONObject v) -> "status".equals(grouping) ? v.optString("state")
                : "type".equals(grouping) ? v.optString("type") : "").thenComparing(newestFirst));
        ArrayList<ListGroup> groups = new ArrayList<ListGroup>();
        for (JSONObject v : page(hits, call)) {
            String name = "status".equals(grouping) ? VoucherForms.STATE_NAMES[v.optInt("state")]
                    : "type".equals(grouping) ? type(call, v).optString("name") : v.optString("VouchDate");
            if (groups.isEmpty() || !groups.get(groups.size() - 1).getGroupname().equals(name)) {
                ListGroup group = new ListGroup();
                group.setGroupname(name);
                group.setItems(new ArrayList<ListItem>());
                groups.add(group);
            }
            groups.get(groups.size() - 1).getItems().add(VoucherForms.listItem(v));
        }
        CommonList list = new CommonList();
        list.setGroups(groups);
        return Results.ok(list);
    }

    ResResultVO attachmentList(ActionCall call) throws Exception {
        return withVoucher(call, "vouchid",
                v -> Results.okData(new ArrayList<Object>(Arrays.asList(VoucherForms.attachmentList(v)))));
    }

    /** Submit (Saved -> Submitted, opens the voucher's task) or backout (Submitted -> Saved, closes it). */
    ResResultVO changeState(ActionCall call, int from, int to, String verb) throws Exception {
        return withVoucher(call, "voucherid", v -> {
            if (!v.optString("version").equals(call.param("version"))) {
                return Results.fail("单据已被他人修改，请刷新后重试");
            }
            if (v.optInt("state") != from) {
                return Results.fail("单据" + VoucherForms.STATE_NAMES[v.optInt("state")] + ",不能" + verb);
            }
            v.put("state", to);
            v.put("version", v.optLong("version") + 1);
            if (to == 1) {
                v.put("task", new JSONObject().put("id", "T" + v.optString("code")).put("submitdate",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .put("history", new JSONArray()));
            } else {
                v.remove("task");
            }
            return Results.ok(VoucherForms.vouch(v, type(call, v), false));
        });
    }

    /**
     * The approval history of task {@code taskid}: a voucher's task, else a task-center task (seed.json "tasks"), as
     * both the voucher detail and the task detail ask for it: submitter, submit date, handled steps.
     */
    ResResultVO approvalHistory(ActionCall call) throws JSONException {
        JSONArray vouchers = call.getState().getData().optJSONArray("vouchers");
        for (int i = 0; i <= vouchers.length(); i++) {
            JSONObject task = i < vouchers.length() ? vouchers.optJSONObject(i).optJSONObject("task")
                    : call.getState().find("tasks", "id", call.param("taskid"));
            if (task != null && task.optString("id").equals(call.param("taskid"))) {
                String maker = i < vouchers.length() ? vouchers.optJSONObject(i).optString("maker")
                        : task.optString("maker");
                JSONObject user = call.getState().find("users", "userId", maker);
                user = user != null ? user : call.getState().find("people", "psnid", maker);
                ApprovedDetailVO detail = new ApprovedDetailVO();
                detail.setMakername(user == null ? maker : user.optString("name"));
                detail.setPsnid(maker);
                detail.setSubmitdate(task.optString("submitdate"));
                List<ApproveHistoryVO> steps = new ArrayList<ApproveHistoryVO>();
                JSONArray history = task.getJSONArray("history");
                for (int j = 0; j < history.length(); j++) {
                    JSONObject h = history.getJSONObject(j);
                    ApproveHistoryVO step = new ApproveHistoryVO();
                    step.setHandername(h.optString("handername"));
                    step.setHanderdate(h.optString("handerdate"));
                    step.setNote(h.optString("note"));
                    step.setAction(h.optString("action"));
                    step.setPsnid(h.optString("psnid"));
                    steps.add(step);
                }
                detail.setList(new ArrayList<ApproveHistoryVO>(page(steps, call)));
                return Results.okData(new ArrayList<Object>(Arrays.asList(detail)));
            }
        }
        return Results.fail("任务不存在");
    }

    /** For edit: the voucher's form. For a new voucher (unknown vouchid): its operation type's empty form. */
    ResResultVO load(ActionCall call) throws JSONException {
        JSONObject voucher = call.getState().find("vouchers", "id", call.param("vouchid"));
        if (voucher != null) {
            return Results.ok(VoucherForms.vouch(voucher, type(call, voucher), true));
        }
        JSONObject type = call.getState().find("operationTypes", "code", call.param("operationtypecode"));
        if (type == null) {
            return Results.fail("业务类型不存在");
        }
        JSONObject user = call.getSession().getUser();
        JSONObject draft = new JSONObject().put("id", call.param("vouchid")).put("type", type.optString("code"))
                .put("state", 0).put("version", 0).put("VouchDate", LocalDate.now().toString())
                .put("Expenser", user.optString("name")).put("lines", new JSONArray());
        return Results.ok(VoucherForms.vouch(draft, type, true));
    }

    /** Copies the template's editable fields from the sources; a listed field that no source carries is cleared. */
    private static void merge(JSONObject target, JSONArray fields, List<String> listed, JSONObject... sources)
            throws JSONException {
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String key = field.getString("key");
            if (field.optBoolean("system")) {
                continue;
            }
            Object value = listed.contains(key) ? "" : target.opt(key);
            for (JSONObject source : sources) {
                if (source != null && source.has(key)) {
                    value = source.get(key) instanceof JSONObject
                            ? new JSONObject().put("Code", VoucherForms.code(source.get(key)))
                                    .put("Name", VoucherForms.text(source.get(key)))
                            : source.getString(key);
                }
            }
            target.put(key, value);
        }
    }

    /** The first required field of the template that has no value, as a message, or null. */
    private static String missing(JSONObject values, JSONArray fields, String where) {
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field.optBoolean("required") && !field.optBoolean("system")
                    && VoucherForms.text(values.opt(field.optString("key"))).trim().isEmpty()) {
                return where + field.optString("label") + "不能为空";
            }
        }
        return null;
    }

    /**
     * Saves vouchdetail (non-date head fields, OperationType, SysState 1 new / 2 edit, Ts, attachment file group,
     * ExpenseVouchSubs lines with ID, RowNO, SysState 1 insert / 2 update / 3 delete) and vouchextra (date head
     * fields, Subs: date line fields by ID); headfields/rowfields name the fields the form holds.
     */
    ResResultVO save(ActionCall call) throws JSONException {
        if (call.param("vouchdetail") == null) {
            return Results.fail("单据内容为空");
        }
        JSONObject detail = new JSONObject(call.param("vouchdetail"));
        JSONObject extra = new JSONObject(call.param("vouchextra") == null ? "{}" : call.param("vouchextra"));
        JSONArray vouchers = call.getState().getData().getJSONArray("vouchers");
        JSONObject stored = call.getState().find("vouchers", "id", call.param("vouchid"));
        JSONObject voucher;
        if ("1".equals(detail.optString("SysState"))) {
            if (stored != null) {
                return Results.fail("单据已存在");
            }
            JSONObject operationType = detail.optJSONObject("OperationType");
            if (operationType == null
                    || call.getState().find("operationTypes", "code", operationType.optString("Code")) == null) {
                return Results.fail("业务类型不存在");
            }
            voucher = new JSONObject().put("id", call.param("vouchid")).put("type", operationType.optString("Code"))
                    .put("state", 0).put("version", 0)
                    .put("maker", call.getSession().getUser().optString("userId")).put("lines", new JSONArray());
        } else {
            if (stored == null) {
                return Results.fail("单据不存在");
            }
            if (detail.optLong("Ts", -1) != stored.optLong("version")) {
                return Results.fail("单据已被他人修改，请重新打开后再保存");
            }
            int state = stored.optInt("state");
            if (state != 0 && !(state == 1 && "0".equals(type(call, stored).optString("wf")))) {
                return Results.fail("单据" + VoucherForms.STATE_NAMES[state] + ",不能修改");
            }
            voucher = new JSONObject(stored.toString());
        }
        JSONObject type = type(call, voucher);
        merge(voucher, type.getJSONArray("head"), names(call.param("headfields")), detail, extra);

        Map<String, JSONObject> lineDates = new HashMap<String, JSONObject>();
        JSONArray subDates = extra.optJSONArray("Subs");
        for (int i = 0; subDates != null && i < subDates.length(); i++) {
            lineDates.put(subDates.getJSONObject(i).optString("ID"), subDates.getJSONObject(i));
        }
        List<JSONObject> lines = new ArrayList<JSONObject>();
        JSONArray storedLines = voucher.getJSONArray("lines");
        for (int i = 0; i < storedLines.length(); i++) {
            lines.add(storedLines.getJSONObject(i));
        }
        JSONArray subs = detail.optJSONArray("ExpenseVouchSubs");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject sub = subs.getJSONObject(i);
            JSONObject line = null;
            for (JSONObject l : lines) {
                line = l.optString("id").equals(sub.optString("ID")) ? l : line;
            }
            if (sub.optInt("SysState") == 3) {
                lines.remove(line);
                continue;
            }
            if (line == null) {
                line = new JSONObject().put("id", sub.optString("ID"));
                lines.add(line);
            }
            line.put("rowNo", sub.optInt("RowNO", lines.size()));
            merge(line, type.getJSONArray("body"), names(call.param("rowfields")), sub,
                    lineDates.get(sub.optString("ID")));
        }
        lines.sort(Comparator.comparing((JSONObject l) -> l.optInt("rowNo")));
        if (lines.isEmpty()) {
            return Results.fail("没有表体数据");
        }
        String message = missing(voucher, type.getJSONArray("head"), "");
        for (int i = 0; i < lines.size() && message == null; i++) {
            lines.get(i).put("rowNo", i + 1);
            message = missing(lines.get(i), type.getJSONArray("body"), "第" + (i + 1) + "行");
        }
        if (message != null) {
            return Results.fail(message);
        }

        voucher.put("lines", new JSONArray(lines));
        voucher.put("version", voucher.optLong("version") + 1);
        String fileGroup = detail.optString("Attachment_UAPRuntime_FileID");
        if (!fileGroup.isEmpty() && !fileGroup.equals(voucher.optString("fileGroup"))) {
            JSONArray files = voucher.has("files") ? voucher.getJSONArray("files") : new JSONArray();
            JSONArray added = (JSONArray) uploads(call).remove(fileGroup);
            for (int i = 0; added != null && i < added.length(); i++) {
                files.put(added.get(i));
            }
            voucher.put("fileGroup", fileGroup).put("files", files);
        } else if (fileGroup.isEmpty() && names(call.param("headfields")).contains("Attachment")) {
            voucher.remove("fileGroup");
            voucher.put("files", new JSONArray());
        }
        if (stored == null) {
            int last = 0;
            for (int i = 0; i < vouchers.length(); i++) {
                last = Math.max(last, Integer.parseInt(vouchers.getJSONObject(i).optString("code").substring(2)));
            }
            voucher.put("code", String.format("BX%04d", last + 1));
            vouchers.put(voucher);
        } else {
            for (int i = 0; i < vouchers.length(); i++) {
                if (vouchers.getJSONObject(i) == stored) {
                    vouchers.put(i, voucher);
                }
            }
        }
        return Results.ok(VoucherForms.vouch(voucher, type, true));
    }

    /** Files uploaded under a file group that no saved voucher names yet. */
    private static JSONObject uploads(ActionCall call) throws JSONException {
        JSONObject data = call.getState().getData();
        if (!data.has("uploads")) {
            data.put("uploads", new JSONObject());
        }
        return data.getJSONObject("uploads");
    }

    /**
     * attachmenJson: [{FileId (the file group), FileName, FileContext (Base64), FileState 0 unchanged / 1 insert /
     * 2 update / 3 delete}]; the files go to the voucher whose file group it is, else wait for the save that names it.
     */
    ResResultVO upload(ActionCall call) throws JSONException {
        if (call.param("attachmenJson") == null || call.param("attachmenJson").isEmpty()) {
            return Results.fail("没有要上传的附件");
        }
        JSONArray uploaded = new JSONArray(call.param("attachmenJson"));
        for (int i = 0; i < uploaded.length(); i++) {
            JSONObject file = uploaded.getJSONObject(i);
            String group = file.optString("FileId");
            JSONObject owner = call.getState().find("vouchers", "fileGroup", group);
            JSONArray files = owner != null ? owner.optJSONArray("files") : uploads(call).optJSONArray(group);
            if (files == null) {
                files = new JSONArray();
                if (owner != null) {
                    owner.put("files", files);
                } else {
                    uploads(call).put(group, files);
                }
            }
            int index = files.length();
            for (int j = 0; j < files.length(); j++) {
                index = files.getJSONObject(j).optString("filename").equals(file.optString("FileName")) ? j : index;
            }
            if (file.optInt("FileState") == 3 && index < files.length()) {
                files.remove(index);
            } else if (file.optInt("FileState") == 1 || file.optInt("FileState") == 2) {
                files.put(index, new JSONObject().put("fileid", index < files.length()
                        ? files.getJSONObject(index).optString("fileid") : UUID.randomUUID().toString())
                        .put("filename", file.optString("FileName")).put("content", file.optString("FileContext")));
            }
        }
        return Results.ok(null);
    }

    /** The Base64 content of a stored file (a voucher's, a task's or an upload's), by its file id. */
    ResResultVO download(ActionCall call) throws JSONException {
        List<JSONArray> fileLists = new ArrayList<JSONArray>();
        for (String section : Arrays.asList("vouchers", "tasks")) {
            JSONArray entries = call.getState().getData().getJSONArray(section);
            for (int i = 0; i < entries.length(); i++) {
                fileLists.add(entries.getJSONObject(i).optJSONArray("files"));
            }
        }
        for (Iterator<String> groups = uploads(call).keys(); groups.hasNext();) {
            fileLists.add(uploads(call).getJSONArray(groups.next()));
        }
        for (JSONArray files : fileLists) {
            for (int i = 0; files != null && i < files.length(); i++) {
                if (files.getJSONObject(i).optString("fileid").equals(call.param("fileid"))) {
                    AttachmentDetailVO content = new AttachmentDetailVO();
                    content.setAttachmentcontent(files.getJSONObject(i).optString("content"));
                    return Results.okData(new ArrayList<Object>(Arrays.asList(content)));
                }
            }
        }
        return Results.fail("附件不存在或已被删除");
    }

    /** One page of the values of a product's free term (seed.json "freeTermValues"). */
    ResResultVO freeTermValues(ActionCall call) {
        List<String> values = new ArrayList<String>();
        JSONArray terms = call.getState().getData().optJSONArray("freeTermValues");
        for (int i = 0; terms != null && i < terms.length(); i++) {
            JSONObject term = terms.optJSONObject(i);
            if (term.optString("productid").equals(call.param("productid"))
                    && term.optString("freetermid").equals(call.param("freetermid"))) {
                for (int j = 0; j < term.optJSONArray("values").length(); j++) {
                    values.add(term.optJSONArray("values").optString(j));
                }
            }
        }
        ContentFreeTermValueVO vo = new ContentFreeTermValueVO();
        vo.setFreetermvalue(new ArrayList<String>(page(values, call)));
        return Results.okData(new ArrayList<Object>(Arrays.asList(vo)));
    }

    /** One page of a form cell's reference entries (seed.json "references", by referid): data = code, title = name. */
    ResResultVO referenceEntries(ActionCall call) {
        JSONObject references = call.getState().getData().optJSONObject("references");
        JSONArray entries = references == null ? null : references.optJSONArray(call.param("referid"));
        if (entries == null) {
            return Results.fail("参照不存在");
        }
        List<ListItem> items = new ArrayList<ListItem>();
        for (int i = 0; i < entries.length(); i++) {
            ListItem item = new ListItem();
            item.setData(entries.optJSONObject(i).optString("code"));
            item.setTitle(entries.optJSONObject(i).optString("name"));
            items.add(item);
        }
        ListGroup group = new ListGroup();
        group.setGroupname("");
        group.setItems(new ArrayList<ListItem>(page(items, call)));
        CommonList list = new CommonList();
        list.setGroups(new ArrayList<ListGroup>(Arrays.asList(group)));
        return Results.ok(list);
    }
}
