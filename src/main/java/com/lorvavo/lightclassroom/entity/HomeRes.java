/*
 * Holds the home page's five sections as lists: three of course items sharing KurseRecommendBean,
 * one of live entries and one of teachers. Each list is stored and returned as is, with no
 * copying, so changes made through a getter's list show in this object.
 */
package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Sections of the home page (home/index); a null or empty list hides its section.
 */
public class HomeRes {

    /**
     * Any of these lists is null until it is set. Check for null as well as isEmpty before
     * building a section.
     */
    private List<KurseRecommendBean> kurse_recommend;
    private List<KurseRecommendBean> kurse_best;
    private List<KurseRecommendBean> user_like;
    private List<LiveListBean> live_list;
    private List<TeacherListBean> teacher_list;

    public List<KurseRecommendBean> getKurse_recommend() {
        return kurse_recommend;
    }

    public void setKurse_recommend(List<KurseRecommendBean> kurse_recommend) {
        this.kurse_recommend = kurse_recommend;
    }

    public List<KurseRecommendBean> getKurse_best() {
        return kurse_best;
    }

    public void setKurse_best(List<KurseRecommendBean> kurse_best) {
        this.kurse_best = kurse_best;
    }

    public List<KurseRecommendBean> getUser_like() {
        return user_like;
    }

    public void setUser_like(List<KurseRecommendBean> user_like) {
        this.user_like = user_like;
    }

    public List<LiveListBean> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<LiveListBean> live_list) {
        this.live_list = live_list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }
}
