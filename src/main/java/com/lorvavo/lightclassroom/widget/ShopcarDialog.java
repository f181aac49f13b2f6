/*
 * Shows the shopping cart as a dialog anchored to the bottom of the screen. It fetches the
 * logged-in user's cart and keeps the server response in result. checkSelcetedState then redraws
 * the blank or list view, the check-all toggle and the total price from that response. Row
 * checkbox and delete actions from the adapter, and taps on the check-all row, send edit or delete
 * requests whose responses replace result and run the same redraw. The buy button joins the
 * checked cart ids and opens the order screen. Nothing is fetched until setCourse_id is called.
 */
package com.lorvavo.lightclassroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.ShopCarBean;
import com.lorvavo.lightclassroom.entity.ShopCarRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.order.PlaceOrderActivity;
import com.lorvavo.lightclassroom.order.ShopCarAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShopcarDialog extends Dialog implements View.OnClickListener{
	/**
	 * Every constructor casts its Context to RxAppCompatActivity, so creating the dialog from any
	 * other Context throws ClassCastException; the activity also supplies bindToLifecycle for
	 * every request here.
	 */
	RxAppCompatActivity mContext;
	@BindView(R.id.iv_close)
	ImageView ivClose;

	@BindView(R.id.rv_data)
	RecyclerView rvData;
	@BindView(R.id.tv_buynow)
	TextView tvBuynow;

	String course_id;
	@BindView(R.id.ll_blank)
	LinearLayout ll_blank;
	@BindView(R.id.ll_data)
	LinearLayout ll_data;
	@BindView(R.id.ll_check_all)
	LinearLayout llCheckAll;
	@BindView(R.id.tv_price)
	TextView tvPrice;

	Observable<BaseEntity<ShopCarRes>> observable_shopcar;
	/**
	 * Captured in doOnSubscribe so the next getShopcarList can dispose an earlier fetch that has
	 * not finished.
	 */
	Disposable disposable_shopcar;
	/**
	 * Latest cart response from any of the three requests; null until one succeeds, and read by
	 * the buy and check-all handlers.
	 */
	ShopCarRes result;
	/**
	 * Replaced by a new instance on every fillCarList; deleteShopcar writes to whichever instance
	 * is current.
	 */
	ShopCarAdapter adapter;

	/**
	 * Only this constructor stores course_id; none of the constructors starts a fetch.
	 */
	public ShopcarDialog(@NonNull Context context, String course_id) {
		super(context);
		mContext=(RxAppCompatActivity) context;
		this.course_id = course_id;
		init();
	}
	public ShopcarDialog(@NonNull Context context) {
		super(context);
		mContext=(RxAppCompatActivity) context;
		init();
	}

	public ShopcarDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		mContext=(RxAppCompatActivity) context;
		init();
	}

	protected ShopcarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=(RxAppCompatActivity) context;
		init();
	}

	public String getCourse_id() {
		return course_id;
	}

	/**
	 * Each call refetches the cart, even with the same id, so this is the call that loads or
	 * reloads the list.
	 */
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
		getShopcarList();
	}

	Observable<BaseEntity<ShopCarRes>> observable_delete;

	Observable<BaseEntity<ShopCarRes>> observable_modify;

	/**
	 * requestWindowFeature must run before setContentView or Android throws, and ButterKnife.bind
	 * must follow setContentView so the bound fields are non-null before listeners are attached.
	 */
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_shopcar_list);
		ButterKnife.bind(this);
		AutoUtils.auto(findViewById(R.id.ll_root));
		ivClose.setOnClickListener(this);
        tvBuynow.setOnClickListener(this);
		llCheckAll.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_buynow:
                // Drops rapid repeated taps so the order screen is not opened twice.
                if (BaseUtils.isFastDoubleClick()) {
                    return;
                }

                // Example: cart ids 3, 5, 8 with 3 and 8 checked build "3,8,"; the trailing comma
                // is then removed, giving "3,8".
                StringBuffer stringBuffer = new StringBuffer();
                if (result != null && result.getCart_list() != null)
                for (ShopCarBean data : result.getCart_list()) {
                    if (data.getCheck_status() == 1) {
                        stringBuffer.append(data.getCart_id());
                        stringBuffer.append(",");
                    }
                }
                if (stringBuffer.length() > 0)
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);

                // An empty string means nothing is checked or no cart has loaded, so a toast asks
                // the user to select a course and the dialog stays open.
                if (stringBuffer.length() > 0) {
                    Intent intent = new Intent(mContext, PlaceOrderActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("type_id", stringBuffer.toString());
                    mContext.startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请选择课程", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_check_all:
                if (BaseUtils.isFastDoubleClick()) {
                    return;
                }
                // Without a loaded cart the toggle is left unchanged and no request is sent.
                if (result == null || result.getCart_list() == null) {
                    return;
                }
                // The toggle is flipped before the request. Its new state picks check_status:
                // selected sends 1, cleared sends 0. Every cart id is sent, checked or not. The
                // redraw after the response, or after a failure, resets the toggle from the stored
                // result.
                llCheckAll.setSelected(!llCheckAll.isSelected());

                StringBuffer stringBuffer1 = new StringBuffer();
                for (ShopCarBean data : result.getCart_list()) {
                    stringBuffer1.append(data.getCart_id());
                    stringBuffer1.append(",");
                }
                if (stringBuffer1.length() > 0)
                    stringBuffer1.deleteCharAt(stringBuffer1.length() - 1);
                modifyShopcarList(stringBuffer1.toString(), !llCheckAll.isSelected() ? 0 : 1);

                break;
        }

    }

	/**
	 * Disposes any running fetch first, so only the latest response writes result. Failure and
	 * error only log, which leaves the previous display in place.
	 */
	protected void getShopcarList() {
		if (disposable_shopcar != null)
			disposable_shopcar.dispose();
		HttpBaseInfo httpBaseInfo = new HttpBaseInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		try {
			String uid = UserUtils.getLoginInfo(mContext).getUid();
			jsonObject.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
		observable_shopcar = retrofitService.carlist(httpBaseInfo.getParmas(jsonObject));
		// The lifecycle binding ends the request when the hosting activity is destroyed.
		observable_shopcar.compose(httpBaseInfo.compose(mContext.<BaseEntity>bindToLifecycle()))
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable d) throws Exception {
						disposable_shopcar = d;
					}
				})
				.subscribe(new BaseObserver<ShopCarRes>(mContext) {
					@Override
					protected void onHandleSuccess(ShopCarRes res) {
						LogUtils.log("tag" , "add2car successed");
						result=res;
						checkSelcetedState();
					}

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        LogUtils.log("tag", "add2car failed" + msg);

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
						LogUtils.log("tag" ,"add2car error");
					}
				});
	}

	/**
	 * The server answers with the whole updated cart, which replaces result and redraws the list,
	 * the check-all state and the total. Failures redraw the display from the last stored result.
	 */
	protected void modifyShopcarList(String cart_ids, int check_status) {
		// Sends uid, the comma-separated cart_ids and check_status as the string "0" or "1".
		if (observable_modify != null)
			observable_modify.unsubscribeOn(Schedulers.io());
		HttpBaseInfo httpBaseInfo = new HttpBaseInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		try {
			String uid = UserUtils.getLoginInfo(mContext).getUid();
			jsonObject.put("uid", uid);
			jsonObject.put("cart_ids", String.valueOf(cart_ids));
			jsonObject.put("check_status", String.valueOf(check_status));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
		observable_modify = retrofitService.caredit(httpBaseInfo.getParmas(jsonObject));
		observable_modify.compose(httpBaseInfo.compose(mContext.<BaseEntity>bindToLifecycle()))
				.subscribe(new BaseObserver<ShopCarRes>(mContext) {
					@Override
					protected void onHandleSuccess(ShopCarRes res) {
            			result=res;
						checkSelcetedState();
					}

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        checkSelcetedState();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.log("tag", "caredit error");
                        checkSelcetedState();
					}
				});
	}

	/**
	 * Updates the existing adapter in place and stores the response in result. A null response or a null list
	 * clears the rows and shows a zero total.
	 */
	protected void deleteShopcar(final int position, ShopCarBean bean) {
		// Sends only this bean's cart id; the success handler also posts the string "deletecar" on
		// the default EventBus.
		if (observable_delete != null)
			observable_delete.unsubscribeOn(Schedulers.io());
		HttpBaseInfo httpBaseInfo = new HttpBaseInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		try {
			String uid = UserUtils.getLoginInfo(mContext).getUid();
			jsonObject.put("uid", uid);
			jsonObject.put("cart_ids", String.valueOf(bean.getCart_id()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
		observable_delete = retrofitService.deletecar(httpBaseInfo.getParmas(jsonObject));
		observable_delete.compose(httpBaseInfo.compose(mContext.<BaseEntity>bindToLifecycle()))
				.subscribe(new BaseObserver<ShopCarRes>(mContext) {
					@Override
					protected void onHandleSuccess(ShopCarRes res) {
						result=res;
						// checkSelcetedState then builds a new adapter when the list is non-empty,
						// or switches to the blank view when it is empty.
						if(res!=null && res.getCart_list()!=null){
							adapter.setList(res.getCart_list());
							adapter.notifyDataSetChanged();
                            tvPrice.setText("￥"+ res.getTotal_price());
                        }else{
							adapter.getList().clear();
							adapter.notifyDataSetChanged();
                            tvPrice.setText("￥"+0);
						}
						checkSelcetedState();

						// 通知其他界面购物车已变更
						EventBus.getDefault().post("deletecar");
					}

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        LogUtils.log("add2car", "add2car failed" + msg);

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.log("add2car", "add2car error");
					}
				});
	}

	/**
	 * A null or empty list shows the blank layout and returns without touching the adapter or
	 * price. INVISIBLE keeps the hidden layout's space.
	 */
	protected void checkSelcetedState() {
		if(result==null||result.getCart_list()==null||result.getCart_list().size()==0){
			ll_blank.setVisibility(View.VISIBLE);
			ll_data.setVisibility(View.INVISIBLE);

			return;
		}

		ll_blank.setVisibility(View.INVISIBLE);
		ll_data.setVisibility(View.VISIBLE);

		// Check-all is selected only when no item has status 0; for example, statuses 1, 1, 0
		// leave it cleared.
		boolean isCheckAll=true;
		for (ShopCarBean temp : result.getCart_list()) {
			if (temp.getCheck_status() == 0) {
				isCheckAll = false;
			}
		}

		llCheckAll.setSelected(isCheckAll);
		tvPrice.setText("￥"+result.getTotal_price());

		fillCarList();

	}

	/**
	 * The listener sends row toggles to modifyShopcarList and deletes to deleteShopcar, whose
	 * responses come back through checkSelcetedState and rebuild this list.
	 */
	protected void fillCarList() {
		adapter=new ShopCarAdapter(mContext,result.getCart_list());
		rvData.setAdapter(adapter);
		rvData.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
		adapter.setListener(new ShopCarAdapter.OnStatusChangedListener() {
			@Override
			public void onStatusChangedListener(final String ids, int status) {
				modifyShopcarList(ids, status);

			}

			@Override
			public void onDelete(final int position, ShopCarBean bean) {
                deleteShopcar(position, bean);
			}
		});

	}

	/**
	 * Each time the dialog is shown, the window is set to full width, bottom gravity, a white
	 * background and the bottom slide animation before the base show displays it.
	 */
	@Override
	public void show() {
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
		window.setBackgroundDrawable(dw);
		window.setGravity(Gravity.BOTTOM);//底部
		window.setWindowAnimations(R.style.BottomDialog_Animation);
		super.show();
	}

}
