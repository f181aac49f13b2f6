/*
 * Holds a user's unit test history: a count of attempts, a high score and one HistoryListBean per
 * attempt. The summary ints and the list are set separately, so nothing here keeps total_times
 * equal to the list size or high_score equal to the largest score in it. HistoryListBean records
 * each attempt's ids, status, score, timing strings and answer tallies through plain accessors.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class UnitTestHistoryInfo implements Serializable {

    /**
     * Package-private and 0 until set; an empty or null history_list does not change these summary
     * values.
     */
    int total_times;
    int high_score;
    /**
     * May be null if never set; serializing it needs a Serializable list implementation.
     */
    List<HistoryListBean> history_list;

    public List<HistoryListBean> getHistory_list() {
        return history_list;
    }

    public void setHistory_list(List<HistoryListBean> history_list) {
        this.history_list = history_list;
    }

    public int getTotal_times() {
        return total_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public int getHigh_score() {
        return high_score;
    }

    public void setHigh_score(int high_score) {
        this.high_score = high_score;
    }

    /**
     * Static nested class, so each instance is serialized on its own without holding a reference
     * to an outer UnitTestHistoryInfo.
     */
    public static class HistoryListBean implements Serializable {
        private int test_id;
        private int uid;
        private int unit_test_id;
        private String test_sn;
        /**
         * Its codes are not defined here, and an unset value reads 0.
         */
        private int test_status;
        private int score;
        /**
         * Start and end are Strings, so a duration needs both parsed first; nothing here checks
         * that the end follows the start.
         */
        private String test_start_timestamp;
        private String test_end_timestamp;
        /**
         * The four tallies are independent ints; 10 questions with 7 true, 2 wrong and 1 skipped
         * add up correctly, but no code here enforces that true, wrong and skip sum to
         * question_total.
         */
        private int question_total;
        private int true_total;
        private int wrong_total;
        private int skip_total;
        /**
         * Free text stored as given, possibly null.
         */
        private String analyse;//分析
        private String create_timestamp;
        private String unit_test_name;

        public String getUnit_test_name() {
            return unit_test_name;
        }

        public void setUnit_test_name(String unit_test_name) {
            this.unit_test_name = unit_test_name;
        }

        public int getTest_id() {
            return test_id;
        }

        public void setTest_id(int test_id) {
            this.test_id = test_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUnit_test_id() {
            return unit_test_id;
        }

        public void setUnit_test_id(int unit_test_id) {
            this.unit_test_id = unit_test_id;
        }

        public String getTest_sn() {
            return test_sn;
        }

        public void setTest_sn(String test_sn) {
            this.test_sn = test_sn;
        }

        public int getTest_status() {
            return test_status;
        }

        public void setTest_status(int test_status) {
            this.test_status = test_status;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getTest_start_timestamp() {
            return test_start_timestamp;
        }

        public void setTest_start_timestamp(String test_start_timestamp) {
            this.test_start_timestamp = test_start_timestamp;
        }

        public String getTest_end_timestamp() {
            return test_end_timestamp;
        }

        public void setTest_end_timestamp(String test_end_timestamp) {
            this.test_end_timestamp = test_end_timestamp;
        }

        public int getQuestion_total() {
            return question_total;
        }

        public void setQuestion_total(int question_total) {
            this.question_total = question_total;
        }

        public int getTrue_total() {
            return true_total;
        }

        public void setTrue_total(int true_total) {
            this.true_total = true_total;
        }

        public int getWrong_total() {
            return wrong_total;
        }

        public void setWrong_total(int wrong_total) {
            this.wrong_total = wrong_total;
        }

        public int getSkip_total() {
            return skip_total;
        }

        public void setSkip_total(int skip_total) {
            this.skip_total = skip_total;
        }

        public String getAnalyse() {
            return analyse;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public String getCreate_timestamp() {
            return create_timestamp;
        }

        public void setCreate_timestamp(String create_timestamp) {
            this.create_timestamp = create_timestamp;
        }
    }
}
