/*
 * Parses a geocoding reply into a formatted address. It checks the reply's own "status" field
 * against "OK" and does not go through Base.Http_error.
 */
package com.prineza.jlr.util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAddressModel extends Base {
    private static final long serialVersionUID = 4542097645712286582L;
    public static final String FORMATTED_ADDRESS = "formatted_address";

    /**
     * 地址
     */
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    /**
     * When the status is anything other than "OK", the address stays null and isSuccess is false.
     * A missing "status", "result" or address key throws JSONException to the caller.
     */
    public static BaiduAddressModel parse(String jsonString) throws JSONException {
        BaiduAddressModel info = new BaiduAddressModel();
        JSONObject jsonObject = new JSONObject(jsonString);
        String status = jsonObject.getString("status");
        if (!status.equals("OK")) {
            info.setSuccess(false);
            info.setDesc("请求地址出错");
        }

        if (info.isSuccess()) {
            // Parses the whole string again, reads the "result" value with getString, and parses
            // that text as an object.
            JSONObject result = new JSONObject(new JSONObject(jsonString)
                    .getString(RESULT));
            info.setFormatted_address(result.getString(FORMATTED_ADDRESS));

        }
        return info;
    }
}
