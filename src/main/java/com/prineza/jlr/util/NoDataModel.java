/*
 * Handles replies without a payload object. After Http_error passes, the "result" value is kept as
 * the description. On failure, desc holds the error message instead.
 */
package com.prineza.jlr.util;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDataModel extends Base {
    private static final long serialVersionUID = 8894743612057805178L;

    public static NoDataModel parse(String response) throws JSONException {
        NoDataModel info = new NoDataModel();
        info = (NoDataModel) Http_error(info, response);
        if (info.isSuccess()) {
            info.setDesc(new JSONObject(response).getString(RESULT));
        }
        return info;
    }
}
