/*
 * Shows the account page of a comic app: avatar, nickname, VIP banner and shortcuts to settings,
 * history, favourites, recharge and policy pages. On each resume it sets the VIP buttons'
 * visibility and, when logged in, fetches user info. The fetched user is stored in the shared
 * UserModel singleton, and refreshUserView then redraws from that singleton. Pull-to-refresh goes
 * through UserModel.reRequestConfig, whose callback stops the spinner, redraws and shows a toast.
 * Public no-argument methods named after views open other screens.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.master.caricature.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.AdHelper;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class MinePagerFragmentWhite4Comic extends BaseRestFragment {

	public SmartRefreshLayout rl_mine_refresh;

	public ImageView iv_user_header;
	public TextView tv_user_id;
	public TextView tv_user_banner;

	/**
	 * Both views are shown only while UserModel.configVipRecharge is true; initVipView reapplies
	 * this on every resume.
	 */
	public View tv_user_vip;
	public View tv_customer_vip;


	/**
	 * Sex 0 or 1 uses one placeholder color and any other value uses the second. A logged-in user
	 * with an empty head URL leaves the image untouched here.
	 */
	@Override
	public void initViewData() {
		//---加载头像信息---
		if (UserModel.getInstance().isLogin()) {
			UserBean userBean = UserModel.getInstance().userModel;
			if (userBean != null && !TextUtils.isEmpty(userBean.getHeadUrl())) {
				if (userBean.getSex() == 0 || userBean.getSex() == 1) {
					ImageLoader.loadImage(mActivity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_88_160_245);
				} else {
					ImageLoader.loadImage(mActivity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_246_108_145);
				}
			}
		} else {
			ImageLoader.loadResource(AppContext.getContext(), R.mipmap.icon_head_login, iv_user_header);
		}
	}

	@Override
	public void initListener() {
		// loadData4NetWork does nothing in this class, so the spinner is stopped only by the
		// reRequestConfig callback.
		rl_mine_refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadData4NetWork();
				reRequestConfig();
			}
		});
	}

	/**
	 * Returns false, so nothing loads on create; account data comes from otherOperates and
	 * onResume instead.
	 */
	@Override
	public boolean onCreateLoadNetData() {
		return false;
	}


	@Override
	public void otherOperates() {
		// Only pull-down refresh is used; there is no paged list to load more of.
		rl_mine_refresh.setEnableLoadMore(false);
		refreshAccountInfo();
	}

	private void initVipView() {
		tv_user_vip.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
		tv_customer_vip.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
	}


	@Override
	public void loadData4NetWork() {
		//没有加载任何东西
	}

	/**
	 * The Runnable runs after UserModel reloads its config; the second argument is passed as null.
	 */
	private void reRequestConfig() {
		UserModel.getInstance().reRequestConfig(new Runnable() {
			@Override
			public void run() {
				// The callback touches views that may no longer be usable, so exceptions are
				// reported instead of thrown.
				try {
					rl_mine_refresh.finishRefresh();
					refreshUserView();
					if (UserModel.getInstance().isLogin()) {
						if (UserModel.getInstance().isVip()) {
							// For VIP users the toast shows the expiration description rather than
							// a success message.
							toastWarning(UserModel.getInstance().userModel.getVipExpirationTimeDesc());
						} else {
							toastSuccess("账号信息刷新完成");
						}
					} else {
						toastWarning("无法刷新，您还未登录");
						// Refreshing while logged out sends the user to the password login screen.
						UserLoginWithPasswordActivity_.intent(mActivity).start();
					}
				} catch (Exception e) {
					CrashReporter.report(e);
				}
			}
		}, null);
	}

	/**
	 * When logged out this only redraws; when logged in it requests user info and redraws once the
	 * response arrives.
	 */
	private void refreshAccountInfo() {
		if (!UserModel.getInstance().isLogin()) {
			refreshUserView();
		} else {
			HashMap<String, Object> paramMap = getParamMap();
			// The request runs on the io scheduler and is observed on the main thread, so onNext
			// may update views.
			getHttpService().getUserInfo(paramMap).compose(SchedulerUtils.io()).compose(SchedulerUtils.mainThread()).subscribe(new Observer<BaseResponse<UserBean>>() {
				@Override
				public void onSubscribe(Disposable d) {
				}

				@Override
				public void onNext(BaseResponse<UserBean> response) {
					try {
						if (response != null) {
							// An expired-login code clears the local login state, so the redraw in
							// finally shows the logged-out layout.
							if (response.getCode() == UserModel.CODE_LOGIN_EXPIRED) {
								//返回1003时重置本地登录状态
								UserModel.getInstance().reset();
								toastWarning(response.getMsg());
							} else {
								UserBean userBean = response.getData();
								// The stored user is replaced only when data exists with an id
								// above zero; otherwise the previous user stays.
								if (userBean != null && userBean.getId() > 0) {
									UserModel.getInstance().userModel = userBean;
								}
							}
						}
					} catch (Exception e) {
						CrashReporter.report(e);
					} finally {
						// The redraw runs even when the response is null or handling it threw.
						refreshUserView();
					}
				}

				// A failed request leaves the shown account data as it was.
				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onComplete() {
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initVipView();
		AdHelper.setStatusBarLightMode(mActivity);
		refreshAccountInfo();
	}

	/**
	 * Returns false to turn off the base class's resume refresh, because onResume does its own.
	 */
	@Override
	public boolean onResumeRefreshData() {
		return false;
	}


	private void refreshUserView() {
		try {
			// Returns early while the text views are not yet bound.
			if (tv_user_id == null || tv_user_banner == null) {
				return;
			}
			if (UserModel.getInstance().isLogin()) {
				tv_user_id.setText("\uD83C\uDFA9" + UserModel.getInstance().getNickName());
				UserBean userBean = UserModel.getInstance().userModel;
				// Falls back to the default login head when no user bean or head URL is present.
				if (userBean == null || blackEmpty(userBean.getHeadUrl())) {
					ImageLoader.loadResource(mContext, R.mipmap.icon_head_login, iv_user_header);
				} else {
					if (userBean.getSex() == 0 || userBean.getSex() == 1) {
						ImageLoader.loadImage(mActivity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_88_160_245);
					} else {
						ImageLoader.loadImage(mActivity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_246_108_145);
					}
				}
				if (UserModel.getInstance().isVip()) {
					tv_user_id.setTextColor(getResColor(R.color.rgb_238_122_152));
					tv_user_banner.setTextColor(getResColor(R.color.rgb_238_122_152));
					tv_user_banner.setText(userBean.getVipExpirationTimeDesc());

				} else {
					tv_user_id.setTextColor(getResColor(R.color.rgb_27_27_29));
					tv_user_banner.setTextColor(getResColor(R.color.rgb_153_153_184));
					// The non-VIP banner text follows configVipRecharge, the same flag that
					// controls the VIP buttons' visibility.
					if (UserModel.getInstance().configVipRecharge) {
						tv_user_banner.setText("免广告，超高清，享VIP全家桶");
					} else {
						tv_user_banner.setText("多端同步，内容更全，推荐更精准");
					}
				}
			} else {
				tv_user_id.setText("登录有惊喜");
				ImageLoader.loadResource(mContext, R.mipmap.icon_head_login, iv_user_header);
				tv_user_id.setTextColor(getResColor(R.color.rgb_27_27_29));
				tv_user_banner.setTextColor(getResColor(R.color.rgb_153_153_184));
				tv_user_banner.setText("多端同步，内容更全，推荐更精准");
			}
		} catch (Exception e) {
			CrashReporter.report(e);
		}
	}

	public void iv_refresh_account() {
		//刷新配置账户信息
		reRequestConfig();
	}

	public void iv_app_setting() {
		//跳转应用设置
		AppSettingActivity_.intent(this).start();
	}

	public void ll_media_history() {
		//历史记录
		HistoryMediaActivity_.intent(mActivity).isCollect(false).start();
	}

	public void ll_media_collect() {
		//收藏
		HistoryMediaActivity_.intent(mActivity).isCollect(true).start();
	}

	public void tv_app_setting() {
		//设置
		AppSettingActivity_.intent(this).start();
	}

	/**
	 * Does nothing when ActivityGuard blocks the activity; the source tag lets the recharge screen
	 * tell where it was opened from.
	 */
	public void tv_user_vip() {
		//充值
		if (ActivityGuard.isBlocked(mActivity)) {
			return;
		}
		VipRechargeActivity_.intent(mActivity).source("pager_mine").start();
	}

	public void tv_customer_vip() {
		if (ActivityGuard.isBlocked(mActivity)) {
			return;
		}
		// Non-VIP users get a warning and are sent to recharge with a different source tag.
		if (!UserModel.getInstance().isVip()) {
			toastWarning("您还不是会员，暂无法使用此通道");
			VipRechargeActivity_.intent(mActivity).source("customer_no_vip").start();
			return;
		}


		DialogUtils.showConfirmDialog((BaseActivity) mActivity, "意见反馈", new Runnable() {
			@Override
			public void run() {

			}
		}, new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * The card opens settings when logged in and the login screen otherwise.
	 */
	public void cv_user_card() {
		//卡片
		if (UserModel.getInstance().isLogin()) {
			//设置
			AppSettingActivity_.intent(this).start();
		} else {
			//进入登陆
			UserLoginWithPasswordActivity_.intent(this).start();
		}
	}

	public void tv_app_privacy() {
		//隐私
		NormalWebViewActivity_.intent(this).title("《隐私政策》").url(AppConfig.getPrivacyUrl()).start();
	}

	public void tv_app_user() {
		//用户协议
		NormalWebViewActivity_.intent(this).title("《用户协议》").url(AppConfig.getUserAgreementUrl()).start();
	}


	public void tv_user_feedback() {
		//意见反馈
		DialogUtils.showConfirmDialog((BaseActivity) mActivity, "意见反馈", new Runnable() {
			@Override
			public void run() {

			}
		}, new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Fixed ad type code that the base class uses for this page's banner position.
	 */
	@Override
	public int bannerPositionADType() {
		return 10012;
	}

}
