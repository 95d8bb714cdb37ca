/*
 * Describes one user account: login name and password, contact details, coordinates, role and
 * lesson totals. parse checks the reply with Base.Http_error and, on success, lets fastjson build
 * a new UserModel from the "result" text. Every field is a String, including coordinates, flags
 * and counts. The field names begin with a capital letter, while the accessors use the usual
 * camel-case form.
 */
package com.prineza.jlr.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends Base {
    private static final long serialVersionUID = 6824191764683703653L;
    /**
     * 用户id
     */
    private String Id;

    /**
     * The lesson total arrives as text and must be parsed before comparing or adding; for example,
     * "12" becomes 12.
     */
    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getFirstTime() {
        return FirstTime;
    }

    public void setFirstTime(String firstTime) {
        FirstTime = firstTime;
    }

    /**
     * 用户名
     */
    private String UserName;


    /**
     * 密码
     */
    private String Password;

    /**
     * 真实姓名
     */
    private String TrueName;

    /**
     * 手机号
     */
    private String Phone;
    /**
     * 地址描述
     */
    private String Adderss;
    /**
     * 区域Id
     */
    private String AreaId;

    /**
     * 地址坐标X
     */
    private String PositionX;

    /**
     * 地址坐标Y
     */
    private String PositionY;

    /**
     * 邀请码
     */
    private String InviteId;

    /**
     * 添加时间
     */
    private String AddTime;

    /**
     * 是否删除
     */
    private String Deleted;

    /**
     * 用户角色
     */
    private String UserType;

    /**
     * 首课时间
     */
    private String FirstTime;

    /**
     * 课时总数
     */
    private String OrderTotal;

    /**
     * fastjson fills these properties through the setters, so renaming an accessor changes which
     * property it fills.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }


    /**
     * Keeps the field's spelling Adderss in its name; renaming it changes the property fastjson
     * fills.
     */
    public String getAdderss() {
        return Adderss;
    }

    public void setAdderss(String adderss) {
        Adderss = adderss;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    /**
     * Coordinates are strings: convert them, for example with Double.parseDouble, before numeric
     * use, and expect null when the result omits them.
     */
    public String getPositionX() {
        return PositionX;
    }

    public void setPositionX(String positionX) {
        PositionX = positionX;
    }

    public String getPositionY() {
        return PositionY;
    }

    public void setPositionY(String positionY) {
        PositionY = positionY;
    }

    public String getInviteId() {
        return InviteId;
    }

    public void setInviteId(String inviteId) {
        InviteId = inviteId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    /**
     * Deleted and UserType are codes kept as text, and this class does not define their values.
     */
    public String getDeleted() {
        return Deleted;
    }

    public void setDeleted(String deleted) {
        Deleted = deleted;
    }


    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    /**
     * With {"status":"0","result":"{\"userName\":\"a\"}"}, the returned model is a new instance
     * whose user name is "a". With a status other than "0", the original instance comes back with
     * isSuccess false and the message in desc.
     */
    public static UserModel parse(String response)
            throws JSONException {
        UserModel info = new UserModel();
        info = (UserModel) Http_error(info, response);
        if (info.isSuccess()) {
            String newString = new JSONObject(response).getString(RESULT);
            info = JSON.parseObject(newString, UserModel.class);
        }
        return info;
    }
}
