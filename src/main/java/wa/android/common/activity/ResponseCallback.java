package wa.android.common.activity;

import wa.framework.net.response.ResultResponse;

/**
 * Receives the outcome of a request sent through SessionActivity.sendRequest, on the main thread.
 */
public interface ResponseCallback {

    void onSuccess(ResultResponse response);

    void onFailure(ResultResponse response);
}
