/*
 * Demo screen that drives MaiySDKManager from six clickable text views. onCreate sets the layout
 * and calls initView, which wires the click listener, initializes the manager and registers a
 * logout callback; after that, onClick sends each tap to one SDK call. All handlers and lifecycle
 * methods share one manager instance: it shows the floating ball on resume, hides it on stop, and
 * is recycled on destroy or on a quick double back press. Results come back through anonymous
 * listeners that mostly log or toast the returned fields.
 */
package com.raldeto.maiysdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.util.MD5;
import com.lxj.xpopup.util.ResourceUtil;

import java.util.List;

public class SDKsActivity extends Activity implements View.OnClickListener {

    TextView denglu;
    TextView zhifu;
    MaiySDKManager miluSDKManager;
    TextView shangbao;
    TextView shangbaos;
    TextView tv_getuserInfo;
    TextView tv_payStstus;
    View view;

    /**
     * Passes logout a callback that tells the user to log in again. It reads miluSDKManager, so it
     * must run after getInstance has assigned that field.
     */
    private void LogOutInitialize() {
        miluSDKManager.logout(new PersonalCenterCallBack() {
            @Override
            public void getCallBack() {
                Toast.makeText(SDKsActivity.this, "请重新登陆", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void SwitchTrumpet() {

    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of the back key counts, so holding the key does not exit. A
        // press at 10000 stores 10000; a press at 11500 gives a gap of 1500, which is not above
        // 2000, so it takes the exit branch. A press at 12500 would show the hint again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(SDKsActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                //释放sdk，关闭页面并退出本程序
                miluSDKManager.recycle();
                finish();
                System.exit(0);
            }
            // Returning here without calling super keeps the back press away from the default
            // handling, so the first press does not close the activity.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initView() {

        // Each name must exist as an id in the loaded layout, since listeners are set on the
        // results below without null checks.
        denglu = findViewById(ResourceUtil.getId(this, "denglu"));
        zhifu = findViewById(ResourceUtil.getId(this, "zhifu"));
        shangbao = findViewById(ResourceUtil.getId(this, "shangbao"));
        shangbaos = findViewById(ResourceUtil.getId(this, "shangbaos"));
        tv_getuserInfo = findViewById(ResourceUtil.getId(this, "tv_getuserInfo"));
        tv_payStstus = findViewById(ResourceUtil.getId(this, "tv_payStstus"));

        denglu.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        shangbao.setOnClickListener(this);
        shangbaos.setOnClickListener(this);
        tv_getuserInfo.setOnClickListener(this);
        tv_payStstus.setOnClickListener(this);

        // LogOutInitialize reads the field assigned on the next line, so these three calls must
        // stay in this order.
        MaiySDKManager.init(this); //第一步：初始化sdk
        miluSDKManager = MaiySDKManager.getInstance(this); //第二步：获取到sdk管理类实例
        LogOutInitialize(); //第三步：注册退出监听
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view's id against the ids of the views found in initView; a view
        // that matches none is ignored.
        if (view.getId() == denglu.getId()) {
            miluSDKManager.showLogin(this,new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack callBack) {
                    //登录成功后，获取返回参数
                    Log.e("xxxxx", "登陆成功进入游戏回传参数: altUsername===" + callBack.altUsername + "     logintime====" + callBack.logintime + "     sign" + callBack.sign);

                    // Joins username, appkey and logintime with '&' in that order and logs the MD5
                    // of the result beside the sign logged above.
                    Log.e("xxxxx", "signature===" + MD5.getMD5("username=" + callBack.altUsername + "&appkey=YOUR_APP_KEY" + "&logintime=" + callBack.logintime));

                }

                @Override
                public void loginError(LoginErrorMsg errorMsg) {
                }
            });
        } else if (view.getId() == zhifu.getId()) {
            // The last argument is the current time in milliseconds as text, so each tap passes a
            // different value.
            miluSDKManager.showPay(this, "roleid", "1", "1", "魔神", "金币", String.valueOf(System.currentTimeMillis()), new OnPaymentListener() {

                @Override
                public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                    // 支付成功，进行你支付成功的操作
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    // 支付失败，你可以进行一些处理操作
                }
            });
        } else if (view.getId() == shangbao.getId()) {
            // Uses the same role values as the shangbaos button, but this overload reports back
            // through a listener; its message is toasted on success or failure.
            miluSDKManager.setRoleDates("9527", "小书童", "999", "1区", "华府", new OnReportedDataListener() {
                @Override
                public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                    Toast.makeText(SDKsActivity.this.getApplication(), reportedDataCallback.message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                    Toast.makeText(SDKsActivity.this.getApplication(), reporteErrorMsg.message, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (view.getId() == tv_getuserInfo.getId()) {
            miluSDKManager.getUserinfo(this, new OnUserInfoListener() {
                @Override
                public void getUserinfoSuccess(List<ObjectBean> list) {
                    // Each entry whose key matches one of the four cases gets its own toast, so
                    // several matches queue several toasts. Entries with other keys are skipped.
                    for (int i = 0; i < list.size(); i++) {

                        ObjectBean objectBean = list.get(i);
                        switch (objectBean.getKey()) {
                            case "isAuth":
                                Toast.makeText(SDKsActivity.this, "是否实名认证 isAuthenticated==" + objectBean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "isAdult":
                                Toast.makeText(SDKsActivity.this, "是否成年 isAdult==" + objectBean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "isOversea":
                                Toast.makeText(SDKsActivity.this, "是否是中国内地 isOversea==" + objectBean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "age":
                                Toast.makeText(SDKsActivity.this, "年龄 age==" + objectBean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

                @Override
                public void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg) {
                    Toast.makeText(SDKsActivity.this.getApplication(), "错误码：" + userInfoErrorMsg.code + "     错误信息：" + userInfoErrorMsg.msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (view.getId() == shangbaos.getId()) {
            // Reports the same role values with no listener, so the outcome is not shown.
            miluSDKManager.setRoleDate("9527", "小书童", "999", "1区", "华府");
        } else if (view.getId() == tv_payStstus.getId()) {
            // Queries the status of a fixed order string; the success callback receives the status
            // as an int and toasts it.
            miluSDKManager.getPayStatus(this, "AS_H6VZA2H2TGGEUUQOG", new PayStatusListener() {
                @Override
                public void getPayStatusSuccess(int payStstus) {
                    Toast.makeText(SDKsActivity.this.getApplication(), "0: 未支付, 1: 支付成功 payStstus ：" + payStstus, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg) {
                    Toast.makeText(SDKsActivity.this.getApplication(), "错误码：" + payStatusErrorMsg.code + "     错误信息：" + payStatusErrorMsg.msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds the layout by name through ResourceUtil. initView depends on this call running
        // first, because it looks up views in this layout.
        setContentView(ResourceUtil.getLayoutId(SDKsActivity.this, "ml_sdk_activity_main"));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        miluSDKManager.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the floating ball each time the activity resumes; onStop hides it, so it stays
        // visible only between resume and stop.
        if (miluSDKManager != null) miluSDKManager.showFloatball();//显示悬浮球
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (miluSDKManager != null) miluSDKManager.hideFloatball();//隐藏悬浮球
    }
}
