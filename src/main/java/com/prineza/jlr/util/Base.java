/*
 * Shared base for server-reply models. It holds a success flag and a message. Http_error applies a
 * common check that most subclass parse methods call first. A status of "0" leaves the model
 * successful. Anything else, an empty body or any exception marks it failed and stores a message.
 */
package com.prineza.jlr.util;

import android.util.Log;

import com.prineza.jlr.common.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class Base implements Serializable {

    private static final long serialVersionUID = -9168835642973185738L;
    /**
     * 请求成功与否
     */
    protected boolean isSuccess = true;

    /**
     * 错误或是请求成功描述
     */
    private String desc;

    /**
     * 请求返回的状态
     */
    private String status = "-1";

    /**
     * 请求返回result
     */
    private String result;

    public static final String STATUS = "status";
    public static final String MESSAGE = "message";
    public static final String RESULT = "result";

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the same model it was given. Example: {"status":"1","message":"m"} sets isSuccess
     * false and desc "m", while {"status":"0"} changes nothing. Unparseable text, or a missing key
     * such as "message", is caught, logged and stored as a fixed failure message.
     */
    public static Base Http_error(Base model, String jsonString) {
        try {
            if (StringUtils.isEmpty(jsonString)) {
                setErrorResult(model, "数据为空");
            } else {
                String status = new JSONObject(jsonString).getString(STATUS);
                if (status.equals("0") == false) {
                    String error_msg = new JSONObject(jsonString)
                            .getString(MESSAGE);
                    setErrorResult(model, error_msg);
                }
            }

        } catch (Exception e) {
            Log.e("~~~~~~~~Http_error~~~~~~~", e.toString());
            setErrorResult(model, "连接失败，请重试");
        }

        return model;
    }

    private static void setErrorResult(Base base, String error_msg) {
        base.setSuccess(false);
        base.setDesc(error_msg);
    }
}
