/*
 * Confirms a completed payment. On creation it announces the success through an event bus post and
 * a broadcast, then runs two independent network requests. One fetches the user's VIP status and,
 * when the user is a VIP, saves a flag and a plan label to shared preferences. The other fetches a
 * contact number and QR image, which replace the built-in default and are shown on the page. Both
 * subscriptions are kept in fields so that onDestroy can dispose of them. Tapping the label copies
 * the current wxNumber and opens another app. Leaving the page routes through the main and
 * course-list screens unless the caller came from the course list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseDetailService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePayVX;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.simple.eventbus.EventBus;

public class PaySuccessActivity extends AppCompatActivity implements IView {
  /**
   * Default number shown and copied until loadCourseWx replaces it with the server value; it stays
   * in use when that request fails or reports no success.
   */
  String wxNumber = "example_wechat_id";
  /**
   * 二维码图片
   */
  ImageView wx_qr_image;
  /**
   * 微信label
   */
  TextView tv_wx;
  /**
   * 微信号
   */
  TextView tv_wx_number;
  /**
   * 底部描述
   */
  LinearLayout ll_desc;

  /**
   * Each is set in its observer's onSubscribe and stays null until that request subscribes, which
   * is why onDestroy checks for null before disposing.
   */
  private Disposable vipDisposable, courseDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_success3);
    // Registered here and unregistered in onDestroy, so the two calls must stay paired across the
    // lifecycle.
    EventBus.getDefault().register(this);
    wx_qr_image = (ImageView) findViewById(R.id.wx_qr_image);
    tv_wx = (TextView) findViewById(R.id.tv_wx);
    tv_wx_number = (TextView) findViewById(R.id.tv_wx_number);
    ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
    tv_wx.setOnClickListener(view -> tv_wx(view));
    findViewById(R.id.pay_success_back).setOnClickListener(view -> pay_success_back(view));
    // Both requests start at once and run independently; neither waits for the other, and their
    // results touch separate state (preferences versus the contact views).
    loadVipStatus();
    loadCourseWx();

    // Posts an empty payload under the tag wxpay_success, so only subscribers registered for that
    // tag react; the payload itself carries nothing.
    EventBus.getDefault().post("", "wxpay_success");

    // Uses the action supplied by CourseProgressUpdatedReceiver, so receivers listening for course
    // progress are told to refresh after the purchase.
    sendBroadcast(new Intent(CourseProgressUpdatedReceiver.Companion.getActionUpdated()));
  }

  /**
   * Copies whatever wxNumber holds at tap time (the default or the fetched number) to the
   * clipboard, then tries to open the launcher activity of the package named below. If that app is
   * absent, startActivity throws ActivityNotFoundException and a toast asks the user to install
   * it. The click is tracked in both cases.
   */
  @SensorsDataInstrumented
  private void tv_wx(View view) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
        CLIPBOARD_SERVICE);
    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, wxNumber));
    ToastUtils.showCenterToast(this, "复制成功，请微信中查找好友");
    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      ComponentName cmp = new ComponentName("com.tencent.mm",
          "com.tencent.mm.ui.LauncherUI");
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      // NEW_TASK starts the other app in its own task rather than on top of this activity's task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(cmp);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能");
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Delegates to onBackPressed so the on-screen back button and the system back key take the same
   * route.
   */
  @SensorsDataInstrumented
  private void pay_success_back(View view) {
    onBackPressed();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * When the isFromCourseList extra is absent or false, it starts MainActivity2 and then
   * CourseListActivity2 with its extra key set to true. Each start uses CLEAR_TOP, so an existing
   * instance in the task has everything above it removed. The second start lands on top, leaving
   * the course list visible over the main screen. When the extra is true, it only finishes and
   * returns to the caller. finish() runs in both cases.
   */
  @Override
  public void onBackPressed() {
    boolean isFromCourseList = getIntent().getBooleanExtra("isFromCourseList", false);
    if (!isFromCourseList) {
      Intent intent = new Intent(this, MainActivity2.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);

      Intent i = new Intent(this, CourseListActivity2.class)
          .putExtra(CourseListActivity2.ExtraKeys.getExtraKey(), true);
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
    }
    finish();
  }

  /**
   * Gets the Retrofit service from the app component's repository manager. It wraps the service
   * observable in just() plus flatMap, which casts the single item back and subscribes to it, so
   * subscribers receive exactly the service's emissions and errors.
   */
  private Observable<BaseJson<CoursePayVX>> getCourseWxObservable() {
    CourseDetailService courseDetailService = ArmsUtils.obtainAppComponentFromContext(this)
        .repositoryManager()
        .obtainRetrofitService(CourseDetailService.class);
    Observable<BaseJson<CoursePayVX>> observable = courseDetailService.getCourseVX();
    return Observable.just(observable).flatMap(new Function<Object, ObservableSource<BaseJson<CoursePayVX>>>() {
      @Override
      public ObservableSource<BaseJson<CoursePayVX>> apply(Object object)
          throws Exception {
        return (ObservableSource<BaseJson<CoursePayVX>>) object;
      }
    });
  }

  /**
   * Runs the request on the io scheduler and delivers results on the main thread, which the view
   * updates in the observer require.
   */
  private void loadCourseWx() {
    getCourseWxObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseJson<CoursePayVX>>() {
          @Override
          public void onSubscribe(Disposable d) {
            courseDisposable = d;
          }

          @Override
          public void onNext(BaseJson<CoursePayVX> courseBaseJson) {

            // The QR image and description are revealed on any response, successful or not, and
            // also in onError, so this call never leaves them hidden.
            wx_qr_image.setVisibility(View.VISIBLE);
            ll_desc.setVisibility(View.VISIBLE);

            // Only a successful response overwrites wxNumber. Otherwise wxNumber keeps its default
            // and tv_wx_number keeps its layout text.
            if (courseBaseJson.isSuccess()) {
              wxNumber = courseBaseJson.getData().getWxNumber();
              tv_wx_number.setText("微信: " + wxNumber);
              //设置二维码
              Glide.with(wx_qr_image)
                  .load(courseBaseJson.getData().getWxNumberImgUrl())
                  .into(wx_qr_image);
            }
          }

          @Override
          public void onError(Throwable e) {

            wx_qr_image.setVisibility(View.VISIBLE);
            ll_desc.setVisibility(View.VISIBLE);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Built the same way as getCourseWxObservable, but wraps the VIP status call of UserService.
   */
  public Observable<BaseJson<VipMessBean>> getVipObservable() {
    UserService userService = ArmsUtils.obtainAppComponentFromContext(this)
        .repositoryManager()
        .obtainRetrofitService(UserService.class);

    Observable<BaseJson<VipMessBean>> vipObservable = userService.getIsUserVip();

    return Observable.just(vipObservable).flatMap(new Function<Object, ObservableSource<BaseJson<VipMessBean>>>() {
      @Override
      public ObservableSource<BaseJson<VipMessBean>> apply(Object object) throws Exception {
        return (ObservableSource<BaseJson<VipMessBean>>) object;
      }
    });
  }

  /**
   * Writes preferences only for a successful response whose user is a VIP; non-VIP responses,
   * failed responses and errors leave stored values untouched.
   */
  public void loadVipStatus() {
    getVipObservable().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseJson<VipMessBean>>() {
          @Override
          public void onSubscribe(Disposable d) {
            vipDisposable = d;
          }

          @Override
          public void onNext(BaseJson<VipMessBean> vipBeanBaseJson) {
            if (vipBeanBaseJson.isSuccess()) {
              VipMessBean vipMessBean = vipBeanBaseJson.getData();
              boolean isVip = vipMessBean.isIsVip();
              if (isVip) {
                // Maps vipKind "0", "1" and "2" to monthly, half-year and yearly labels. Any other
                // value stores an empty label, while isVIP is still saved as true.
                String vipKindStr = "";
                if ("0".equals(vipMessBean.getVipKind())) {
                  vipKindStr = "月度";
                } else if ("1".equals(vipMessBean.getVipKind())) {
                  vipKindStr = "半年";
                } else if ("2".equals(vipMessBean.getVipKind())) {
                  vipKindStr = "年度";
                }
                // Copied into an effectively final local so the anonymous callback below can
                // capture it.
                String kind = vipKindStr;
                SharedPrefsKt.editPrefs(PaySuccessActivity.this.getBaseContext(),
                    new Function1<SharedPreferences.Editor, Unit>() {
                      @Override
                      public Unit invoke(SharedPreferences.Editor editor) {
                        editor.putBoolean("isVIP", true);
                        editor.putString("vipKind", kind);
                        // commit() writes synchronously on the calling thread, which is the main
                        // thread here; null is returned to satisfy the Function1 signature that
                        // expects Unit.
                        editor.commit();
                        return null;
                      }
                    }
                );
              }
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Disposing stops delivery to observers that would otherwise touch the views of a destroyed
    // activity.
    if (vipDisposable != null) {
      vipDisposable.dispose();
    }
    if (courseDisposable != null) {
      courseDisposable.dispose();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Page tracking starts and ends under the same fixed name, so each visible interval is
    // recorded as a pair.
    AnalyticsTracker.endPageTrack(this, "PaySuccessActivity");
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.beginPageTrack(this, "PaySuccessActivity");
  }

  /**
   * Required by IView. These methods do nothing here.
   */
  @Override
  public void launchActivity(Intent intent) {

  }

  @Override
  public void killMyself() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showLoading() {

  }
}
