/*
 * Holds one order's details: student, teacher, course and payment fields, plus lists of lesson
 * arrangements and payments. parse runs Base.Http_error on the raw reply. On success it lets
 * fastjson build a new instance from the "result" text through the setters below. Every scalar
 * field is a String, including codes, counts and amounts, so callers compare codes as text and
 * parse numbers themselves. getStatus and setStatus are overridden with the class's own field, so
 * they reach the order's course status, not Base's request status.
 */
package com.prineza.jlr.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdeDetailMO extends Base {

    private static final long serialVersionUID = 797058853166081144L;

    //订单id
    private String id;
    //orderNumber
    private String orderNumber;
    //学生id
    private String studentId;
    //学生姓名
    private String studentName;
    //学生位置
    private String studentAddress;
    //手机号码
    private String studentPhone;
    //0:已邀请试讲1:已接受，2:已上课 ，3:未上课,5:学生拒绝试讲,6:老师拒绝接受邀请
    private String studentState;
    //老师id
    private String teacherId;
    //老师姓名
    private String teacherName;
    //老师位置
    private String teacherAddress;
    //老师头像路径
    private String teacherAvatar;
    //老师联系电话
    private String teacherPhone;
    //老师联系联系方式
    private String teacherContact;
    //阶段type
    private String stageType;
    //科目type
    private String subjectType;
    //时间type
    private String teachingType;
    //科目名称
    private String subjectName;
    //教学类型名称
    private String teachingName;
    //教学地址
    private String teachingAddress;
    //试讲课程
    private String trialCourse;
    //评论星级
    private String trialAppraise;
    //老师操作时间
    private String arrangeCourse;
    //订单来源 0：电话，1：app，2：微信
    private String callType;
    //课程状态
    private String status;
    //创建时间
    private String gmtCreate;
    //下单方式 0:电话 ，1：app ，2：微信
    private String createOrderType;
    //支付方式 0：积分 1：微信 2：支付宝 3：其他
    private String paymentWay;
    //本订单对应的课程数
    private String orderCourseCount;
    //老师确定上的课
    private String confirmCourse;
    //老师勾选的上课的时间段
    private String teachingTimes;
    //课时总次数
    private String courseCount;
    //已支付金额
    private String paymentAmount;
    //单节课程价格
    private String coursePrise;
    //总计
    private String totalAmount;
    //折扣
    private String discount;
    //剩余时间
    private String timeOut;
    //催单剩余值
    private String hurryTime;
    //提醒时间
    private String remindTime;
    //小班课程开始时间
    private String courseStartTime;
    //小班课程开始上课节数
    private String startCourse;
    //是否可以暂时确定老师已上的课程 1：可以 0：不可以
    private String temporaryConfirmCourse;

    /**
     * Starts as an empty list, so getLessons is non-null for an instance built with new;
     * setLessons or fastjson can replace it.
     */
    private List<LessonArrangementMO> lessons = new ArrayList<>();

    /**
     * Starts as an empty list for the payment records, the same way as lessons.
     */
    private List<PaymentMO> payments = new ArrayList<>();


    /**
     * fastjson fills properties through these accessors, so renaming setId would stop the "id" key
     * of the result object from reaching this field.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public void setStudentAddress(String studentAddress) {
        this.studentAddress = studentAddress;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    /**
     * The state is a text code, so compare it with "1".equals(getStudentState()) rather than
     * numerically.
     */
    public String getStudentState() {
        return studentState;
    }

    public void setStudentState(String studentState) {
        this.studentState = studentState;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAddress() {
        return teacherAddress;
    }

    public void setTeacherAddress(String teacherAddress) {
        this.teacherAddress = teacherAddress;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }

    /**
     * stageType, subjectType and teachingType hold type codes, while subjectName and teachingName
     * hold display names sent separately; nothing here keeps the two in step.
     */
    public String getStageType() {
        return stageType;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeachingType() {
        return teachingType;
    }

    public void setTeachingType(String teachingType) {
        this.teachingType = teachingType;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    public String getTeachingAddress() {
        return teachingAddress;
    }

    public void setTeachingAddress(String teachingAddress) {
        this.teachingAddress = teachingAddress;
    }

    public String getTrialCourse() {
        return trialCourse;
    }

    public void setTrialCourse(String trialCourse) {
        this.trialCourse = trialCourse;
    }

    /**
     * Overrides Base.getStatus and returns the order's own field, filled from the "status" key
     * inside the result object. On a failed parse it returns null, not the reply status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Overrides Base.setStatus without calling it, so fastjson writes the result's "status" key
     * here and Base's own status field is not touched by this setter.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The star rating arrives as text and stays null when the result has no such key, so it must
     * be parsed before numeric use.
     */
    public String getTrialAppraise() {
        return trialAppraise;
    }

    public void setTrialAppraise(String trialAppraise) {
        this.trialAppraise = trialAppraise;
    }

    public String getArrangeCourse() {
        return arrangeCourse;
    }

    public void setArrangeCourse(String arrangeCourse) {
        this.arrangeCourse = arrangeCourse;
    }

    public String getTeacherContact() {
        return teacherContact;
    }

    public void setTeacherContact(String teacherContact) {
        this.teacherContact = teacherContact;
    }

    /**
     * Uses the same code scheme as callType according to the two field comments, but the two
     * values are stored independently.
     */
    public String getCreateOrderType() {
        return createOrderType;
    }

    public void setCreateOrderType(String createOrderType) {
        this.createOrderType = createOrderType;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * Compared as text against the codes in the field comment; any other value passes through
     * unchecked.
     */
    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public String getOrderCourseCount() {
        return orderCourseCount;
    }

    public void setOrderCourseCount(String orderCourseCount) {
        this.orderCourseCount = orderCourseCount;
    }

    public String getConfirmCourse() {
        return confirmCourse;
    }

    public void setConfirmCourse(String confirmCourse) {
        this.confirmCourse = confirmCourse;
    }

    /**
     * The ticked time slots arrive as one string; splitting it is left to the caller.
     */
    public String getTeachingTimes() {
        return teachingTimes;
    }

    public void setTeachingTimes(String teachingTimes) {
        this.teachingTimes = teachingTimes;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    /**
     * Amounts are strings, so a value such as "120.00" needs converting, for example with new
     * BigDecimal, before any arithmetic.
     */
    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /**
     * coursePrise, totalAmount and discount are stored as received; the class never computes a
     * total from price and count.
     */
    public String getCoursePrise() {
        return coursePrise;
    }

    public void setCoursePrise(String coursePrise) {
        this.coursePrise = coursePrise;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * timeOut, hurryTime and remindTime are kept as text, and this class fixes no unit for them.
     */
    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getHurryTime() {
        return hurryTime;
    }

    public void setHurryTime(String hurryTime) {
        this.hurryTime = hurryTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * courseStartTime and startCourse stay null when the result omits them.
     */
    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getStartCourse() {
        return startCourse;
    }

    public void setStartCourse(String startCourse) {
        this.startCourse = startCourse;
    }

    /**
     * Returns the live list, so adding to it changes this order's lessons directly.
     */
    public List<LessonArrangementMO> getLessons() {
        return lessons;
    }

    /**
     * Replaces the list reference; passing null makes getLessons return null.
     */
    public void setLessons(List<LessonArrangementMO> lessons) {
        this.lessons = lessons;
    }


    /**
     * Check it with "1".equals(...); a null value, when the key is absent, fails that check just
     * as "0" does.
     */
    public String getTemporaryConfirmCourse() {
        return temporaryConfirmCourse;
    }

    public List<PaymentMO> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentMO> payments) {
        this.payments = payments;
    }

    public void setTemporaryConfirmCourse(String temporaryConfirmCourse) {
        this.temporaryConfirmCourse = temporaryConfirmCourse;
    }

    /**
     * Example: {"status":"0","result":"{\"id\":\"9\",\"status\":\"2\"}"} passes Http_error, and
     * fastjson returns a new order with id "9" and order status "2". With
     * {"status":"1","message":"m"}, the first instance comes back with isSuccess false, desc "m",
     * null fields and empty lists.
     */
    public static OrdeDetailMO parse(String response)
            throws JSONException {
        OrdeDetailMO info = new OrdeDetailMO();
        info = (OrdeDetailMO) Http_error(info, response);
        if (info.isSuccess()) {
            // A missing "result" key throws JSONException here, even though Http_error has already
            // passed.
            String newString = new JSONObject(response).getString(RESULT);
            // The instance checked above is discarded, so the new one keeps Base's default success
            // flag and desc unless the result object sets them.
            info = JSON.parseObject(newString, OrdeDetailMO.class);

        }
        return info;
    }
}
