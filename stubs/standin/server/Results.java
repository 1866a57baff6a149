// Stands in for the business server the client talks to (not available): an in-process HTTP server on 127.0.0.1.

package standin.server;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.ServiceCodeResList;

/** Builds the ResResultVO of an action: flag 0 = success, desc always set. */
public final class Results {

    private Results() {
    }

    /** Success with the payload in resultObject. */
    public static ResResultVO ok(Object resultObject) {
        ResResultVO result = new ResResultVO();
        result.setFlag(0);
        result.setDesc("");
        result.setResultObject(resultObject);
        return result;
    }

    /** Success with the payload in servcieCodesRes.scres[0].resdata.list. */
    public static ResResultVO okData(List<Object> list) {
        ResDataVO data = new ResDataVO();
        data.setList(list);
        ServiceCodeRes res = new ServiceCodeRes();
        res.setResdata(data);
        ServiceCodeResList scres = new ServiceCodeResList();
        scres.setScres(new ArrayList<ServiceCodeRes>());
        scres.getScres().add(res);
        ResResultVO result = ok(null);
        result.setServcieCodesRes(scres);
        return result;
    }

    /** Failure: flag 1 with the message the client shows. */
    public static ResResultVO fail(String desc) {
        ResResultVO result = new ResResultVO();
        result.setFlag(1);
        result.setDesc(desc);
        return result;
    }
}
