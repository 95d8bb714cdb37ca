/*
 * Parses a reply whose "result" carries a userId, an hx_username and a password. After Http_error
 * passes, fastjson builds a fresh instance from the result text, so the object returned is not the
 * one Http_error checked.
 */
package com.prineza.jlr.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSuppliersDetailModel extends Base {
    private static final long serialVersionUID = 797058853166081144L;
    private String userId;
    private String hx_username;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHx_username() {
        return hx_username;
    }

    public void setHx_username(String hx_username) {
        this.hx_username = hx_username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String password;

    public static MainSuppliersDetailModel parse(String response)
            throws JSONException {
        MainSuppliersDetailModel info = new MainSuppliersDetailModel();
        // The cast holds because Http_error returns the model passed in. On failure this instance
        // is returned with only isSuccess and desc set.
        info = (MainSuppliersDetailModel) Http_error(info, response);
        if (info.isSuccess()) {
            String newString = new JSONObject(response).getString(RESULT);
            info = JSON.parseObject(newString, MainSuppliersDetailModel.class);

        }
        return info;
    }
}
