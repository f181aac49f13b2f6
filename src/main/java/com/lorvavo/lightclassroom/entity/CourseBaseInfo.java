/*
 * Holds one course's summary as a plain Serializable bean: identifiers, title, cover, pricing,
 * enrolment counts, status codes, descriptions, pre-class files and a nested VIP record. Each
 * field is reached through a matching getter and setter with no checks or conversion, so whatever
 * value is set is returned unchanged. The status fields are int codes, and any left unset read as
 * 0, which for several of them is a defined state. Instances are nested inside CourseDetailInfo
 * and LiveCourseDetailInfo.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to deserialize.
 */
public class CourseBaseInfo implements Serializable {

    private int cid;
    private int ccid;
    private String title;
    private String cover;
    /**
     * Stored as a float, while KurseRecommendBean holds its price as a String, so values moved
     * between the two need parsing or formatting.
     */
    private float price;
    private int joined_number;
    private int joined_status;
    /**
     * Defaults to 0 when never set, so a bean built without this value reads as a course without
     * unit tests.
     */
    private int test_io;//包含单元测试 0 不包含  1包含
    /**
     * A String here but a float in KurseRecommendBean; convert it before any numeric use.
     */
    private String comment_starts;
    private int lesson_number;
    /**
     * Left unset it is 0, the not-started state; values outside 0 to 2 pass through the setter
     * unchecked.
     */
    private int kurse_status;//0 未开课 1 已开课 2已结束
    private int force_test;//1选择题单元测试  2积分单元测试
    private int integral;

    private String start_time;
    private String description;
    private String description_html;
    /**
     * Serializing a course that has files requires BeforeClassFilesBean, and the list
     * implementation stored here, to be Serializable too; a null list is kept as is.
     */
    private List<BeforeClassFilesBean> before_class_files;
    private int live_status;//0 待审核 1已审核 2已拒绝
    private int audio_status;
    private int video_status;
    /**
     * VipInfo below implements Serializable, so this nested object is serialized with the course;
     * it stays null until set.
     */
    private VipInfo vip_status;
    private int set_plan_status;//是否制定学习计划 1已设置 0未设置
    private int force_study_plan;//是否强制学习计划
    /**
     * Its default 0f is the value that marks a non-VIP course, so an object built without calling
     * setVip_price reads as non-VIP.
     */
    private float vip_price;// 0不是vip课程

    public float getVip_price() {
        return vip_price;
    }

    public void setVip_price(float vip_price) {
        this.vip_price = vip_price;
    }

    public int getForce_study_plan() {
        return force_study_plan;
    }

    public void setForce_study_plan(int force_study_plan) {
        this.force_study_plan = force_study_plan;
    }

    public int getSet_plan_status() {
        return set_plan_status;
    }

    public void setSet_plan_status(int set_plan_status) {
        this.set_plan_status = set_plan_status;
    }

    public VipInfo getVip_status() {
        return vip_status;
    }

    public void setVip_status(VipInfo vip_status) {
        this.vip_status = vip_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getJoined_number() {
        return joined_number;
    }

    public void setJoined_number(int joined_number) {
        this.joined_number = joined_number;
    }

    public int getJoined_status() {
        return joined_status;
    }

    public void setJoined_status(int joined_status) {
        this.joined_status = joined_status;
    }

    public int getTest_io() {
        return test_io;
    }

    public void setTest_io(int test_io) {
        this.test_io = test_io;
    }

    public String getComment_starts() {
        return comment_starts;
    }

    public void setComment_starts(String comment_starts) {
        this.comment_starts = comment_starts;
    }

    public int getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(int lesson_number) {
        this.lesson_number = lesson_number;
    }

    public int getKurse_status() {
        return kurse_status;
    }

    public void setKurse_status(int kurse_status) {
        this.kurse_status = kurse_status;
    }

    public int getForce_test() {
        return force_test;
    }

    public void setForce_test(int force_test) {
        this.force_test = force_test;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_html() {
        return description_html;
    }

    public void setDescription_html(String description_html) {
        this.description_html = description_html;
    }

    public List<BeforeClassFilesBean> getBefore_class_files() {
        return before_class_files;
    }

    public void setBefore_class_files(List<BeforeClassFilesBean> before_class_files) {
        this.before_class_files = before_class_files;
    }

    /**
     * Carries is_vip as an int flag and the expiry time as an unparsed String; neither field is
     * validated or interpreted here.
     */
    public static class VipInfo implements Serializable {
        private int is_vip;
        private String vip_expires_time;

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_expires_time() {
            return vip_expires_time;
        }

        public void setVip_expires_time(String vip_expires_time) {
            this.vip_expires_time = vip_expires_time;
        }
    }
}
