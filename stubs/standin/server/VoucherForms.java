// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.common.ExtendItemList;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.ne.ExpenseVouchBody;
import nc.vo.wa.component.ne.ExpenseVouchLine;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored form of a voucher and what is shown from it. A voucher (seed.json "vouchers") holds its system values
 * (id, code, type, state, version, maker, task, files) and one value per field of its operation type's template
 * ("head"/"body" of seed.json "operationTypes"); a value is a string or, for a referenced field, {Code, Name}. The
 * detail, the edit form and the list item are all built from the template and these values.
 */
final class VoucherForms {

    static final String[] STATE_NAMES = { "已保存", "已提交", "审批中", "审批不同意", "已审批", "已冲借款", "冲借款中", "已制凭证" };

    private VoucherForms() {
    }

    /** Turns the seed's day offsets (vouchers', tasks' and history steps' "day") into dates relative to today. */
    static void prepareSeed(JSONObject data) throws JSONException {
        JSONArray vouchers = data.getJSONArray("vouchers");
        JSONArray voucherTasks = new JSONArray();
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject v = vouchers.getJSONObject(i);
            if (v.has("day")) {
                v.put("VouchDate", LocalDate.now().plusDays(v.getInt("day")).toString());
                v.remove("day");
            }
            JSONArray lines = v.getJSONArray("lines");
            for (int j = 0; j < lines.length(); j++) {
                if (!lines.getJSONObject(j).has("OccurDate")) {
                    lines.getJSONObject(j).put("OccurDate", v.getString("VouchDate"));
                }
            }
            if (v.has("task")) {
                voucherTasks.put(v.getJSONObject("task"));
            }
        }
        for (JSONArray tasks : Arrays.asList(data.getJSONArray("tasks"), voucherTasks)) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                task.put("submitdate", LocalDate.now().plusDays(task.getInt("day")) + " 09:30:00");
                JSONArray history = task.getJSONArray("history");
                for (int j = 0; j < history.length(); j++) {
                    JSONObject h = history.getJSONObject(j);
                    h.put("handerdate", LocalDate.now().plusDays(h.getInt("day")) + " 15:00:00");
                }
            }
        }
    }

    /** The text of a stored value: the string itself or the Name of {Code, Name}. */
    static String text(Object value) {
        return value instanceof JSONObject ? ((JSONObject) value).optString("Name")
                : value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** The code of a stored value: the Code of {Code, Name}, otherwise "". */
    static String code(Object value) {
        return value instanceof JSONObject ? ((JSONObject) value).optString("Code") : "";
    }

    static LocalDate date(JSONObject voucher) {
        String date = voucher.optString("VouchDate");
        return LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date);
    }

    static double total(JSONObject voucher) {
        double total = 0;
        JSONArray lines = voucher.optJSONArray("lines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            String money = lines.optJSONObject(i).optString("ExpenseMoney").replace(",", "");
            total += money.isEmpty() ? 0 : Double.parseDouble(money);
        }
        return total;
    }

    /** The value of a system field of the head (computed from the voucher), or null for a stored field. */
    private static String systemValue(String key, JSONObject voucher) {
        if ("ExpenseCode".equals(key)) {
            return voucher.optString("code");
        } else if ("ExpenseMoney".equals(key)) {
            return String.format("%.2f", total(voucher));
        } else if ("VouchStateName".equals(key)) {
            return voucher.has("code") ? STATE_NAMES[voucher.optInt("state")] : "";
        }
        return null;
    }

    /** The voucher as ExpenseVouch; {@code forEdit} adds the empty line (no rowId) the client adds new lines from. */
    static ExpenseVouch vouch(JSONObject voucher, JSONObject type, boolean forEdit) throws JSONException {
        ArrayList<RowVO> rows = new ArrayList<RowVO>();
        JSONArray head = type.getJSONArray("head");
        for (int i = 0; i < head.length(); i++) {
            JSONObject field = head.getJSONObject(i);
            String system = systemValue(field.getString("key"), voucher);
            rows.add(row(field, system != null ? system : voucher.opt(field.getString("key"))));
        }
        ExpenseVouch vouch = new ExpenseVouch();
        vouch.setGroup(new ArrayList<WAGroup>(Arrays.asList(group("基本信息", rows))));
        JSONObject task = voucher.optJSONObject("task");
        int state = voucher.optInt("state");
        vouch.setExtenditems(extend("voucherId", voucher.getString("id"), "version", voucher.optString("version", "0"),
                "isWfControlled", type.optString("wf", "1"), "taskid", task == null ? "" : task.optString("id"),
                "isAudit", state >= 4 ? "1" : "0", "vouchState", String.valueOf(state),
                "typecode", type.getString("code"), "typename", type.getString("name"),
                "showtemplatecode", type.optString("showTemplate"), "edittemplatecode", type.optString("editTemplate"),
                "headeditcolumn", type.optString("headEditCol"), "bodyeditcolumn", type.optString("bodyEditCol"),
                "headshowcolumn", type.optString("headShowCol"), "bodyshowcolumn", type.optString("bodyShowCol"),
                "itemclasscode", ""));
        ArrayList<ExpenseVouchLine> lines = new ArrayList<ExpenseVouchLine>();
        JSONArray stored = voucher.optJSONArray("lines");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            lines.add(line(stored.getJSONObject(i), type, voucher.optString("version", "0"), voucher));
        }
        if (forEdit) {
            lines.add(line(new JSONObject(), type, "0", voucher));
        }
        ExpenseVouchBody body = new ExpenseVouchBody();
        body.setLines(lines);
        vouch.setBody(body);
        return vouch;
    }

    private static ExpenseVouchLine line(JSONObject line, JSONObject type, String version, JSONObject voucher)
            throws JSONException {
        ArrayList<RowVO> rows = new ArrayList<RowVO>();
        JSONArray fields = type.getJSONArray("body");
        for (int i = 0; i < fields.length(); i++) {
            rows.add(row(fields.getJSONObject(i), line.opt(fields.getJSONObject(i).getString("key"))));
        }
        ExpenseVouchLine vouchLine = new ExpenseVouchLine();
        vouchLine.setGroup(new ArrayList<WAGroup>(Arrays.asList(group("费用明细", rows))));
        vouchLine.setExtenditems(extend("rowId", line.optString("id"), "version", version,
                "rowNo", line.optString("rowNo", "0"), "spreaddept", text(line.opt("SpreadDept")),
                "costitem", text(line.opt("CostItem")), "expensername", text(voucher.opt("Expenser")), "expensemoney",
                text(line.opt("ExpenseMoney")), "memo", text(line.opt("Memo")), "itemclasscode", "",
                "costitemclasscode", code(line.opt("CostItem"))));
        return vouchLine;
    }

    /**
     * The voucher's task as the task center shows it, filled in from the voucher (title, amount, the bill of the head
     * and line fields that have a value, files), with its approver and whether it is handled.
     */
    static JSONObject task(JSONObject task, JSONObject voucher, JSONObject type, String approver) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONArray stored = voucher.getJSONArray("lines");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject line = stored.getJSONObject(i);
            lines.put(new JSONObject().put("title", "第" + line.optInt("rowNo") + "行 " + text(line.opt("CostItem")))
                    .put("fields", pairs(type.getJSONArray("body"), line, false)));
        }
        String code = voucher.optString("code");
        return task.put("voucherId", voucher.optString("id")).put("voucherType", "BX").put("voucherTypeName", "报销单")
                .put("title", code + " " + text(voucher.opt("Used")))
                .put("subtitle", text(voucher.opt("Expenser")) + " " + text(voucher.opt("Dept")))
                .put("amount", String.format("%.2f", total(voucher))).put("approver", approver)
                .put("handled", task.optBoolean("handled", voucher.optInt("state") != 1))
                .put("files", voucher.optJSONArray("files")).put("bill", new JSONObject().put("title", "报销单 " + code)
                        .put("headers", pairs(type.getJSONArray("head"), voucher, true)).put("lines", lines));
    }

    /** [label, text] of each field that has a value; a head's system fields are computed from the voucher. */
    private static JSONArray pairs(JSONArray fields, JSONObject values, boolean head) throws JSONException {
        JSONArray pairs = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            String key = fields.getJSONObject(i).getString("key");
            String system = head ? systemValue(key, values) : null;
            String value = system != null ? system : text(values.opt(key));
            if (!value.isEmpty()) {
                pairs.put(new JSONArray().put(fields.getJSONObject(i).getString("label")).put(value));
            }
        }
        return pairs;
    }

    private static WAGroup group(String name, ArrayList<RowVO> rows) {
        WAGroup group = new WAGroup();
        group.setName(name);
        group.setGroupname(name);
        group.setRow(rows);
        return group;
    }

    /** One form row: item 0 = field key and label, item 1 = field key, value, code and the template's rules. */
    private static RowVO row(JSONObject field, Object value) {
        String key = field.optString("key");
        String mode = field.optString("mode", "text");
        ItemVO label = new ItemVO();
        label.setName(key);
        label.setValue(new ArrayList<String>(Arrays.asList(field.optString("label"))));
        label.setCheckstatus("N");
        ItemVO cell = new ItemVO();
        cell.setName(key);
        cell.setValue(new ArrayList<String>(Arrays.asList(text(value))));
        cell.setId(code(value));
        cell.setMode(mode);
        cell.setHint((mode.equals("refer") || mode.equals("date") ? "请选择" : "请输入") + field.optString("label"));
        cell.setRule(field.optBoolean("required") ? "nonnull" : "");
        cell.setRuletxt(field.optBoolean("required") ? "不能为空" : "");
        cell.setLength(field.optInt("length"));
        cell.setReferid(field.optString("refer"));
        cell.setRefertype("");
        cell.setReferMark("");
        cell.setCellCheck("0");
        cell.setCheckstatus("N");
        RowVO row = new RowVO();
        row.setStatus(field.optBoolean("system") ? "normal" : "editor");
        row.setStyle("0");
        row.setItem(new ArrayList<ItemVO>(Arrays.asList(label, cell)));
        return row;
    }

    static ExtendItemList extend(String... keysAndValues) {
        ArrayList<ExtendItem> items = new ArrayList<ExtendItem>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ExtendItem item = new ExtendItem();
            item.setKey(keysAndValues[i]);
            item.setValue(keysAndValues[i + 1]);
            items.add(item);
        }
        ExtendItemList list = new ExtendItemList();
        list.setItems(items);
        return list;
    }

    /** The list row: data = id, title = code, superscript = amount, subscript = purpose, subtitle = date. */
    static ListItem listItem(JSONObject voucher) {
        ListItem item = new ListItem();
        item.setData(voucher.optString("id"));
        item.setTitle(voucher.optString("code"));
        item.setSuperscript(new DecimalFormat("#,##0.00").format(total(voucher)));
        item.setSubscript(text(voucher.opt("Used")));
        item.setSubtitle(voucher.optString("VouchDate"));
        return item;
    }

    /** The text the list's search condition is matched against: code, type, and every head value. */
    static String searchText(JSONObject voucher, JSONObject type) {
        StringBuilder text = new StringBuilder(voucher.optString("code")).append(' ').append(type.optString("name"));
        JSONArray head = type.optJSONArray("head");
        for (int i = 0; head != null && i < head.length(); i++) {
            text.append(' ').append(text(voucher.opt(head.optJSONObject(i).optString("key"))));
        }
        return text.toString().toLowerCase();
    }

    /** The voucher's files as the attachment list (size in KB, type = file extension). */
    static AttachmentListVO attachmentList(JSONObject voucher) {
        ArrayList<AttachmentVO> list = new ArrayList<AttachmentVO>();
        JSONArray files = voucher.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            String name = file.optString("filename");
            AttachmentVO vo = new AttachmentVO();
            vo.setFileid(file.optString("fileid"));
            vo.setFilename(name);
            long bytes = file.optString("content").length() * 3L / 4;
            vo.setFilesize(String.valueOf(Math.max(1, (bytes + 1023) / 1024)));
            vo.setFiletype(name.lastIndexOf('.') < 0 ? "null" : name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            vo.setDownflag("1");
            list.add(vo);
        }
        AttachmentListVO vo = new AttachmentListVO();
        vo.setAttachmentlist(list);
        return vo;
    }
}
