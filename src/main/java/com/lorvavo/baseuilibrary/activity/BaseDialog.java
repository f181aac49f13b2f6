/*
 * Provides a Dialog base that records the screen size and hides the soft keyboard on dismiss. It
 * offers show and dismiss calls that set the window's animation style and offset before acting.
 */
package com.lorvavo.baseuilibrary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;

/**
 * Dialog 基础父类 封装了公共的 对话框显示动画
 */

public class BaseDialog extends Dialog {

    Context mContext;
    /**
     * 屏幕宽度
     */
    public int screenWidth;

    /**
     * 屏幕高度
     */
    public int screenHeight;

    public BaseDialog(Context context) {
        super(context);
        initParam(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initParam(context);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initParam(context);
    }

    /**
     * 初始化参数
     */
    private void initParam(Context context){
        // Asks for the soft keyboard to stay hidden when the dialog window opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.mContext = context;
        this.screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Every dismiss, however triggered, hides the keyboard through the stored context.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseUtils.hideInputMethod(mContext);
            }
        });
    }

    /**
     * 显示 带过度动画
     */
    public void showWithAnimation(){
        // Offsets the window horizontally by 43% of the screen width. For example, 1080 px gives
        // (int)464.4 = 464.
        windowDeploy((int)(screenWidth*0.43), 0);
        show();
    }

    public void dismissWithAnimation(){
        // Moves the window to x equal to the screen width before dismissing.
        windowDeploy(screenWidth,0);
        dismiss();
    }

    /**
     * 视图显示的样式
     */
    public void windowDeploy(int x, int y){
        Window window = this.getWindow();//得到窗口
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The offsets are applied in pixels, relative to the window's gravity.
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }

}
