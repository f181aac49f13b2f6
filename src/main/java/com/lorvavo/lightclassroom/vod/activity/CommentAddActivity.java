/*
 * Lets the user rate a course with stars and write a comment, then posts it. The course id comes
 * from saved state or intent extras. The top bar's right button sends the comment only when the
 * text is not empty. requestData builds a JSON body with user id, course id, rating and text and
 * posts it through RetrofitAppService.commentadd. On success it shows a notice and, one second
 * later, returns the server's comment list as the result and finishes.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseComment;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAddActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.star)
    RatingBar star;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Stays 0 when neither saved state nor extras provide "course_id".
     */
    int course_id;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_comment_add;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getTitleString() {
        return "评论";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "  ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getRightString() {
        return "发布";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty does not trim, so text made only of spaces still gets sent.
                if (!TextUtils.isEmpty(etContent.getText().toString()))
                    requestData();
                else
                    showToast("请填写评价内容");
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Saved state is used only if it holds "course_id"; otherwise the intent extras are tried.
        if (savedInstanceState == null || !savedInstanceState.containsKey("course_id")) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("course_id"))
            course_id = savedInstanceState.getInt("course_id");
    }

    @Override
    protected void initViews() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.initViews();
        // The bound fields are assigned here by findViewById; this class makes no ButterKnife.bind
        // call of its own.
        star = (RatingBar) (findViewById(R.id.star));
        etContent = (EditText) findViewById(R.id.et_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        AutoUtils.auto(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, e.g. 12 characters gives "12/300"; the
                // watcher itself does not cap the input.
                tvCount.setText(s.toString().length() + "/" + 300);
            }
        });
    }

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sent as an empty string when the user is not logged in.
            String uid = "";
            if (UserUtils.isLogined(mContext))
                uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("course_id", String.valueOf(course_id));
            // getRating returns a float, so 4 stars is sent as "4.0" and 4.5 stars as "4.5".
            jsonObject.put("star", String.valueOf(star.getRating()));
            jsonObject.put("content", etContent.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseComment>>> observable = retrofitService.commentadd(getParmas(jsonObject));
        // The subscription is tied to this activity's lifecycle through bindToLifecycle.
        observable.compose(compose(this.<BaseEntity<List<CourseComment>>>bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseComment>>(this) {

                    @Override
                    protected void onHandleSuccess(final List<CourseComment> commentList) {
                        showToast("评价成功，审核通过后才能显示哦！");
                        // The one-second delay leaves time for the notice to show before the
                        // screen closes.
                        tvCount.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // The cast assumes the returned list is an ArrayList, so it can
                                // travel in the intent as a Serializable.
                                intent.putExtra("data", (ArrayList) commentList);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server failure passes its message to the base class's dialog; a
                        // transport error closes the dialog and shows the exception message in a
                        // toast.
                        CommentAddActivity.this.dialog.onDealFailed(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        CommentAddActivity.this.dialog.dismiss();
                        Toast.makeText(CommentAddActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
