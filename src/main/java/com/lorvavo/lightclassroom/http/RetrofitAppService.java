/*
 * Declares the app's server API for Retrofit. Each method becomes a form-encoded POST to a path
 * relative to the base URL of the Retrofit instance that builds this interface, and each key in
 * the caller's map becomes a form field. Each method returns an RxJava Observable that makes the
 * call when it is subscribed and emits one BaseEntity holding the decoded result type. The methods
 * don't depend on each other: none of them shares state, and none needs a set order of calls.
 */
package com.lorvavo.lightclassroom.http;

import com.lorvavo.commonui.entity.OrderBalanceRes;
import com.lorvavo.commonui.entity.OrderWxPayRes;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.entity.AudioNoteBean;
import com.lorvavo.lightclassroom.entity.BalanceRes;
import com.lorvavo.lightclassroom.entity.BannerRes;
import com.lorvavo.lightclassroom.entity.CardlistBean;
import com.lorvavo.lightclassroom.entity.CategoryBean;
import com.lorvavo.lightclassroom.entity.CourseAudioNoteBean;
import com.lorvavo.lightclassroom.entity.CourseComment;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.entity.HobbyBean;
import com.lorvavo.lightclassroom.entity.HomeRes;
import com.lorvavo.lightclassroom.entity.IntegralInfo;
import com.lorvavo.lightclassroom.entity.IntegralRes;
import com.lorvavo.lightclassroom.entity.InviterimgInfo;
import com.lorvavo.lightclassroom.entity.LiveCourseDetailInfo;
import com.lorvavo.lightclassroom.entity.LiveListBean;
import com.lorvavo.lightclassroom.entity.MessageBean;
import com.lorvavo.lightclassroom.entity.MsgCountBean;
import com.lorvavo.lightclassroom.entity.OrderSubmitRes;
import com.lorvavo.lightclassroom.entity.PlaceorderRes;
import com.lorvavo.lightclassroom.entity.SearchHot;
import com.lorvavo.lightclassroom.entity.SearchResult;
import com.lorvavo.lightclassroom.entity.ShopCarRes;
import com.lorvavo.lightclassroom.entity.StudyAnyTypeBean;
import com.lorvavo.lightclassroom.entity.TeacherListBean;
import com.lorvavo.lightclassroom.entity.TodayPlan;
import com.lorvavo.lightclassroom.entity.UnitTestHistoryInfo;
import com.lorvavo.lightclassroom.entity.VipInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitAppService {

    /**
     * Retrofit throws IllegalArgumentException for a null map, or for a null key or value in it,
     * before any request goes out. This holds for every method here.
     */
    @FormUrlEncoded
    @POST("home/index")
    Observable<BaseEntity<HomeRes>> home(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("home/advertisement")
    Observable<BaseEntity<BannerRes>> advertisement(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/detail")
    Observable<BaseEntity<CourseDetailInfo>> coursedetail(@FieldMap Map<String, Object> map);

    /**
     * Only a String payload is decoded here, not updated notebook data. join, reportprogress,
     * notebookadd and readmsg also decode a bare String.
     */
    @FormUrlEncoded
    @POST("notebook/del")
    Observable<BaseEntity<String>> notebookdel(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/category")
    Observable<BaseEntity<List<CategoryBean>>> category(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/about")
    Observable<BaseEntity<List<CourseInfo>>> courseabout(@FieldMap Map<String, Object> map);

    /**
     * ordersubmit, snbuy and vipbuy all decode into OrderSubmitRes, so callers can handle the
     * results of the three in the same way.
     */
    @FormUrlEncoded
    @POST("order/submit")
    Observable<BaseEntity<OrderSubmitRes>> ordersubmit(@FieldMap Map<String, Object> map);

    /**
     * carlist, deletecar, caredit and add2car all decode ShopCarRes, so a response to a change has
     * the same shape as a listing response.
     */
    @FormUrlEncoded
    @POST("cart/lists")
    Observable<BaseEntity<ShopCarRes>> carlist(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("unit/snbuy")
    Observable<BaseEntity<OrderSubmitRes>> snbuy(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/view")
    Observable<BaseEntity<PlaceorderRes>> orderview(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("cart/delete")
    Observable<BaseEntity<ShopCarRes>> deletecar(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("cart/edit")
    Observable<BaseEntity<ShopCarRes>> caredit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("cart/add")
    Observable<BaseEntity<ShopCarRes>> add2car(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/history")
    Observable<BaseEntity<List<CourseInfo>>> orderhistory(@FieldMap Map<String, Object> map);

    /**
     * Three methods post to the same order/cashier path and differ only in their declared result
     * type: String, OrderWxPayRes or OrderBalanceRes. The converter decodes the body into
     * whichever type the chosen method declares. The caller must pick the method whose type
     * matches what the server returns for the fields sent, or conversion fails and the Observable
     * reports an error.
     */
    @FormUrlEncoded
    @POST("order/cashier")
    Observable<BaseEntity<String>> orderAlipay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/cashier")
    Observable<BaseEntity<OrderWxPayRes>> orderWeixinpay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/cashier")
    Observable<BaseEntity<OrderBalanceRes>> orderBalancepay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/balance")
    Observable<BaseEntity<BalanceRes>> balance(@FieldMap Map<String, Object> map);

    //学习
    @FormUrlEncoded
    @POST("study/lists")
    Observable<BaseEntity<List<CourseInfo>>> studylists(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("study/todayplan")
    Observable<BaseEntity<TodayPlan>> todayplan(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("study/studycategory")
    Observable<BaseEntity<List<StudyAnyTypeBean>>> studycategory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/lists")
    Observable<BaseEntity<List<CourseInfo>>> courselist(@FieldMap Map<String, Object> map);

    /**
     * teacherlist and teacherdetail share TeacherListBean, as a list here and as a single object
     * in the detail call.
     */
    @FormUrlEncoded
    @POST("teacher/lists")
    Observable<BaseEntity<List<TeacherListBean>>> teacherlist(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("teacher/detail")
    Observable<BaseEntity<TeacherListBean>> teacherdetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/join")
    Observable<BaseEntity<String>> join(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/progress")
    Observable<BaseEntity<String>> reportprogress(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("course/userlike")
    Observable<BaseEntity<List<HobbyBean>>> userlike(@FieldMap Map<String, Object> map);

    /**
     * Adding a comment decodes a list of CourseComment, the same type that coursecomment returns.
     */
    @FormUrlEncoded
    @POST("comment/add")
    Observable<BaseEntity<List<CourseComment>>> commentadd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("comment/lists")
    Observable<BaseEntity<List<CourseComment>>> coursecomment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("notebook/detail")
    Observable<BaseEntity<List<CourseAudioNoteBean>>> notebookdetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("notebook/add")
    Observable<BaseEntity<String>> notebookadd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("notebook/lists")
    Observable<BaseEntity<List<AudioNoteBean>>> notebooklists(@FieldMap Map<String, Object> map);

    /**
     * Hot keywords come back as a list, while search below decodes a single SearchResult object.
     */
    @FormUrlEncoded
    @POST("search/keyword")
    Observable<BaseEntity<List<SearchHot>>> hotkey(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/search")
    Observable<BaseEntity<SearchResult>> search(@FieldMap Map<String, Object> map);

    /**
     * Decodes the User type from the shared HTTP library rather than an entity from this app's
     * package.
     */
    @FormUrlEncoded
    @POST("user/modify")
    Observable<BaseEntity<User>> modify(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("unit/snlist")
    Observable<BaseEntity<List<CardlistBean>>> unitsnlist(@FieldMap Map<String, Object> map);

    /**
     * sncheck decodes one CardlistBean, whereas unitsnlist returns a list of them.
     */
    @FormUrlEncoded
    @POST("unit/sncheck")
    Observable<BaseEntity<CardlistBean>> sncheck(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("message/count")
    Observable<BaseEntity<MsgCountBean>> msgcount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("message/lists")
    Observable<BaseEntity<List<MessageBean>>> msglists(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("message/read")
    Observable<BaseEntity<String>> readmsg(@FieldMap Map<String, Object> map);

    //积分
    @FormUrlEncoded
    @POST("user/integral")
    Observable<BaseEntity<IntegralRes>> integral(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("integral/take")
    Observable<BaseEntity<IntegralInfo>> integraltake(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("index/inviterimg")
    Observable<BaseEntity<InviterimgInfo>> inviterimg(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("unit/history")
    Observable<BaseEntity<UnitTestHistoryInfo>> unittesthistory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("vip/lists")
    Observable<BaseEntity<VipInfo>> vipinfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("vip/buy")
    Observable<BaseEntity<OrderSubmitRes>> vipbuy(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("live/lists")
    Observable<BaseEntity<List<LiveListBean>>> livelist(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("live/detail")
    Observable<BaseEntity<LiveCourseDetailInfo>> livedetail(@FieldMap Map<String, Object> map);

}
