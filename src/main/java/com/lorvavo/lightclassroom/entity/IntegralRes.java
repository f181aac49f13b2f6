package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Points and one page of their records (user/integral). integral is text, as it goes to setText.
 */
public class IntegralRes {

    private String integral;
    private List<UserIntegralRecordBean> userIntegralRecord;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<UserIntegralRecordBean> getUserIntegralRecord() {
        return userIntegralRecord;
    }

    public void setUserIntegralRecord(List<UserIntegralRecordBean> userIntegralRecord) {
        this.userIntegralRecord = userIntegralRecord;
    }

    /**
     * One points record; integral is shown as sent (the tab tells in from out).
     */
    public static class UserIntegralRecordBean {

        private String title;
        private String integral;
        private String create_timestamp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getCreate_timestamp() {
            return create_timestamp;
        }

        public void setCreate_timestamp(String create_timestamp) {
            this.create_timestamp = create_timestamp;
        }
    }
}
