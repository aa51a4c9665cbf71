/*
 * Shows a floating button added straight to the host Activity's WindowManager, and runs the menu
 * actions reached from it. One shared instance holds the window layout parameters, the FloatLayout
 * view and the isDisplay flag. One of the createView overloads must run before upUIView or
 * showRedPoint, and isDisplay stops the view being added twice. Tapping the button opens
 * NavigationActivity, while the static listener classes at the end send menu taps through
 * ViewFastDouble to close the popup and then open a web page, a dialog or the scanner activity.
 * The button's position comes from the server config's buoy distance and location, or from a
 * caller after rotation.
 */
package com.sp.sdk.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.NoDuplicateClickListener;
import com.sp.sdk.utils.ButtonUtil;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.utils.PreferebceManager;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.redpack.RedPacketDialog;
import com.sp.sdk.view.scan.CustomActivity;

public class FloatManager {

	/**
	 * The same object is handed to every FloatLayout built here, so width and x/y written by one
	 * createView stay in place for the next one and across removeView.
	 */
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();//布局参数
	private WindowManager windowManager;
	private Activity context;
	public static final int RC_CAMERA = 1;
	private boolean isRight = false;

	private boolean isLandscape = false;
	private static FloatManager instance;
	/**
	 * True between addView and removeView; the createView overloads without coordinates return
	 * early while it is set, and removeView returns early while it is clear.
	 */
	private boolean isDisplay = false;
	public FloatLayout floatLayout; // 悬浮视图
	/**创建子控件**/
	private View popupView;
	/**
	 * 弹出的PopupWindow
	 */
	private PopupWindow popupWindow;
	String accessToken;

	private AnimationDrawable mAnimationDrawable;

	public boolean isCodeLogin = false;

	private Handler handler;

	private String cText;

	private int postDelayedTime = 20;

	private boolean isOneClick = true;

	private String topicId = "";

	private SecondFloatView secondFloatView;

	public boolean isShow;

	/**
	 * Width read right after FloatLayout is built; dismissPopupWindow writes it back into
	 * windowParams on API 28 and later.
	 */
	private int floatLayoutWidth;

	private PreferebceManager mPreferenceManager;

	private String serverid;

	private String roleid;

	private String sdkuid;

	/**
	 * Set to "1" by the server/role overload and to "0" by the no-argument overload.
	 */
	private String type;

	private LinearLayout ll_red_packet;

	private ProgressBar bar;
	private TextView llRedPacket;

	/**
	 * Double-checked lazy creation: only the first caller's Activity is kept, and later calls
	 * return the same instance whatever activity they pass, until clean() clears it.
	 */
	public static FloatManager getInstance(Activity activity) {
		if (instance == null) {
			synchronized (FloatManager.class) {
				if (instance == null) {
					instance = new FloatManager(activity);
				}
			}
		}
		return instance;
	}
	
	public PopupWindow getPopupWindow(){
		return popupWindow;
	}

	/** 供下方的点击监听类取得宿主Activity **/
	Activity getContext(){
		return context;
	}
	
	/**
	 * Drops only the static reference; a view still attached stays in the window unless removeView
	 * ran first.
	 */
	public void clean(){
		instance = null;
	}

	/**
	 * Needs a prior createView, because floatLayout is used without a null check; it re-applies
	 * the left/right artwork and pushes windowParams to the window.
	 */
	public void upUIView(){
		floatLayout.setLeftRightResource();
		windowManager.updateViewLayout(floatLayout, windowParams);
	}

	/**
	 * Records the server, role and user ids with type "1". Unlike the no-argument form it neither
	 * recomputes x/y nor sets the cutout mode, so the button appears wherever windowParams already
	 * points.
	 */
	public void createView(final String serverid,final String roleid,final String sdkuid){
		if (isDisplay) {
			return;
		}
		floatLayout = new FloatLayout(context, windowParams, windowManager);
		floatLayoutWidth = windowParams.width;
		floatLayout.setNoDuplicateClickListener(floatViewClick);
		windowManager.addView(floatLayout, windowParams);
		isDisplay = true;
		this.serverid = serverid;
		this.roleid = roleid;
		this.sdkuid = sdkuid;
		type = "1";

	}
	public void createView() {
		if (isDisplay) {
			return;
		}
		floatLayout = new FloatLayout(context, windowParams, windowManager);
		floatLayoutWidth = windowParams.width;
		floatLayout.setNoDuplicateClickListener(floatViewClick);

		int buoyDistance = MasterAPI.getInstance().getConfigInfo().getBuoyDistance();
		String buoyLocation = MasterAPI.getInstance().getConfigInfo().getBuoyLocation();

		// buoyDistance is a percentage of screen height: on a 2000 px tall screen a value of 25
		// gives y = 2000 * 25 / 100 = 500, while a value outside 0..100 falls back to two thirds,
		// 2000 * 2 / 3 = 1333 by integer division.
		if (buoyDistance >= 0 && buoyDistance <= 100){
			windowParams.y = CommonUtil.getHeightMetrics(context) * buoyDistance / 100;
		}else {
			windowParams.y = CommonUtil.getHeightMetrics(context) * 2 / 3;
		}

		// Only the exact string "right" puts x at the full screen width; null, empty or any other
		// value starts the button at the left edge.
		if (!TextUtils.isEmpty(buoyLocation) && "right".equals(buoyLocation)){
			windowParams.x = CommonUtil.getWidthMetrics(context);
		}else {
			windowParams.x = 0;
		}
		// From API 28 the short-edges cutout mode lets the window extend into the display cutout
		// on notched screens.
		if (Build.VERSION.SDK_INT >= 28) {
			windowParams.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		windowManager.addView(floatLayout, windowParams);
		isDisplay = true;
		// The ids are reset to "0" so values from an earlier server/role call do not carry over.
		serverid = "0";
		roleid = "0";
		sdkuid = "0";
		type = "0";

	}

	/**移除悬浮球**/
	public void removeView() {
		// The "isnew" preference is cleared even when nothing is displayed, since this runs before
		// the isDisplay check.
		XPreferenceUtil.setParam(context,"isnew",false);
		if (!isDisplay) {
			return;
		}

		if(mAnimationDrawable != null && mAnimationDrawable.isRunning() )
		{
			mAnimationDrawable.stop();
		}

		if (floatLayout != null) {
			// The layout's timer is cancelled before the view leaves the window, and a popup still
			// showing is closed with it.
			floatLayout.cancelTimerCount();
			windowManager.removeView(floatLayout);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}
		// Resets the side to left and stores that in PreferebceManager.
		isDisplay = false;
		isRight = false;
		mPreferenceManager.setDisplayRight(isRight);
	}

	/**
	 * Reports the popup, not the floating button; false when no popup exists or it has been
	 * cleared.
	 */
	public boolean getFloatIsShowing(){
		if (popupWindow != null) {
			return popupWindow.isShowing();
		}else {
			return false;
		}

	}

	/** 销毁popupWindow **/
	public void dismissPopupWindow() {
		// On API 28 and later the saved width is restored and the flower icon reapplied, but only
		// while the layout exists and is not hidden.
		if(Build.VERSION.SDK_INT>=28){
			windowParams.width = floatLayoutWidth;
			if (floatLayout != null && !floatLayout.isHide()){
				windowManager.updateViewLayout(floatLayout, windowParams);
				floatLayout.getView().setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
			}
		}
		// Nulling the field after dismiss makes getFloatIsShowing return false until a new popup
		// is set.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// After the popup goes away, the button's timer starts again and the red point is
		// refreshed.
		if (floatLayout != null) {
			floatLayout.startTimerCount();
			floatLayout.setShowRedPoint();
		}
	}

	public void cancelTimerCount(){
		if (floatLayout != null) {
			floatLayout.cancelTimerCount();
		}
	}

	/** 显示/隐藏浮点 */
	public void showItem(boolean is) {
		isShow = is;
		if( is)
		{
			removeView();
			createView();
		}
	}

	/**
	 * Needs a prior createView; floatLayout is used without a null check.
	 */
	public void showRedPoint(){
		floatLayout.setShowRedPoint();
	}

	/**
	 * Seeds the stored side from the config's buoy location, so each new instance overwrites any
	 * side saved before. It also caches the WindowManager and whether the activity started in
	 * landscape.
	 */
	public FloatManager(Activity context) {
		this.context = context;
		mPreferenceManager = new PreferebceManager(context);
		String buoyLocation = MasterAPI.getInstance().getConfigInfo().getBuoyLocation();
		if (!TextUtils.isEmpty(buoyLocation) && "right".equals(buoyLocation)){
			mPreferenceManager.setDisplayRight(true);
		}else {
			mPreferenceManager.setDisplayRight(false);
		}
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			isLandscape = true;
		}


	}
	/**按钮点击事件**/
	private NoDuplicateClickListener floatViewClick = new  NoDuplicateClickListener(){
		@Override
		public void onNoDulicateClick(View v) {
			floatLayout.setHideNewPoint();
			isRight = mPreferenceManager.isDisplayRight();

			Intent intent = new Intent(MasterAPI.getInstance().getActivity(),NavigationActivity.class);
			MasterAPI.getInstance().getActivity().startActivity(intent);

		}
	};

	/**
	 * Shared entry for menu taps: a repeat tap on the same view id that ButtonUtil reports as too
	 * fast is dropped; otherwise the popup is dismissed and the button's timer restarted.
	 */
	public void ViewFastDouble(View view){
		/** 防快速点击 **/
		if (ButtonUtil.isFastDoubleClick(view.getId())) return;
		dismissPopupWindow();
	}

	/**
	 * Set by ScanClick: true when the permission check returned false, false once the scanner was
	 * started.
	 */
	public boolean isOneClick()
	{
		return isOneClick;
	}

	public void setOneClick(boolean isOneClick)
	{
		this.isOneClick = isOneClick;
	}

	/**扫码登录**/
	public void codeLogin(){
		if (floatLayout != null) {
			if (isCodeLogin) {
				Intent intent = new Intent();
				intent.setClass(context, CustomActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shown by ScanClick when no phone number is stored; the "other" button opens BindMobileDialog
	 * and closes this one, and the confirm button, labelled cancel, just closes it.
	 */
	public void showDialog(){
		MainDialog dialog = new MainDialog(MasterAPI.getInstance().getActivity());
		dialog.setCancelIsGone(true);
		dialog.setTitleText(" ");
		dialog.setTipText("使用扫一扫登录需要先绑定手机号");
		dialog.setOtherText("绑定手机");
		dialog.setConfimText("取消");
		dialog.setOnOhterListener(new View.OnClickListener() {
			// 绑定手机
			@Override
			public void onClick(View v) {
				BindMobileDialog bindMobileDialog = new BindMobileDialog(context);
				bindMobileDialog.show();
				dialog.dismiss();
			}
		});
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Native status 0 opens the user centre as a web page; any other value shows the native
	 * UserCenterDialog.
	 */
	public void onFloatAccountClick(){
		if (MasterAPI.getInstance().getNativeStatus() == 0) {
			XCommUtil.startWebViewActivity(context,"", Constant.USER_CENTER,"spsdk",SPWebviewActivity.class);
		}else {
			UserCenterDialog userCenterDialog = new UserCenterDialog(context);
			userCenterDialog.show();
		}
	}

	/**
	 * The gift URL is the GAME_GIFT prefix, the game id and a fixed "?sdk=3" query; the activity
	 * class passed here is null, unlike GiftClick.
	 */
	public void onFloatPackageClick(){
		String gameid = MasterAPI.getInstance().getGameParams().getGameId();
		XCommUtil.startWebViewActivity(context, context.getString(XResourceUtil.getStringId(context,"title_package")), Constant.GAME_GIFT + gameid+"?sdk=3", "spsdk",null);
	}

	/**
	 * Same split as the account entry: status 0 opens the customer-service page, anything else the
	 * native CustomerDialog.
	 */
	public void onFloatServiceClick(){
		if (MasterAPI.getInstance().getNativeStatus() == 0) {
			XCommUtil.startWebViewActivity(context,"", Constant.CUSTOMER_SERVICE, "spsdk",SPWebviewActivity.class);
		}else {
			CustomerDialog customerDialog = new CustomerDialog(context,false);
			customerDialog.show();
		}
	}



	/**创建屏幕横竖屏切换时的悬浮视图**/
	public void createView(int x,int y,boolean isLandscape) {
		windowParams.x = x;
		windowParams.y = y;

		boolean displayRight = XPreferenceUtil.getPreference(context,"isRight",false);
		// Copies the saved side into PreferebceManager before the new layout is built.
		mPreferenceManager.setDisplayRight(displayRight);
		floatLayout = new FloatLayout(context, windowParams, windowManager);
		floatLayoutWidth = windowParams.width;
		floatLayout.setNoDuplicateClickListener(floatViewClick);
		if (Build.VERSION.SDK_INT >= 28){
			windowParams.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		windowManager.addView(floatLayout, windowParams);

		isDisplay = true;
	}

	/**
	 * Closes the popup through ViewFastDouble, with its fast-tap guard.
	 */
	static class DismissClick implements View.OnClickListener {

		final FloatManager floatManager;

		DismissClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			floatManager.ViewFastDouble(view);
		}
	}

	/**
	 * Delegates to codeLogin, so a tap does nothing unless isCodeLogin is true.
	 */
	static class CodeLoginClick implements View.OnClickListener {

		final FloatManager floatManager;

		CodeLoginClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			floatManager.codeLogin();
		}
	}

	/**
	 * Closes the popup, then takes the same native-status branch as onFloatAccountClick.
	 */
	static class AccountClick implements View.OnClickListener {

		final FloatManager floatManager;

		AccountClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			floatManager.ViewFastDouble(view);
			if (MasterAPI.getInstance().getNativeStatus() == 0) {
				XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.USER_CENTER, "spsdk", SPWebviewActivity.class);
			} else {
				UserCenterDialog userCenterDialog = new UserCenterDialog(floatManager.getContext());
				userCenterDialog.show();
			}
		}
	}

	/**
	 * Clears the new-red-packet flag, switches the icon to the plain red-packet image and
	 * refreshes the red point before opening RedPacketDialog; floatLayout must already exist.
	 */
	static class RedPacketClick implements View.OnClickListener {

		final FloatManager floatManager;
		final ImageView ivRedPacket;

		RedPacketClick(FloatManager manager, ImageView redPacketView) {
			this.floatManager = manager;
			this.ivRedPacket = redPacketView;
		}

		@Override
		public void onClick(View view) {
			floatManager.ViewFastDouble(view);
			XPreferenceUtil.savePreference(floatManager.getContext(), "is_new_red_packe", false);
			ivRedPacket.setImageResource(XResourceUtil.getMipmapId(floatManager.getContext(), "sp_red_packets"));
			floatManager.floatLayout.setShowRedPoint();
			RedPacketDialog redPacketDialog = new RedPacketDialog(floatManager.getContext());
			redPacketDialog.show();
		}
	}

	/**
	 * Takes the tap and does nothing with it.
	 */
	static class NoActionClick implements View.OnClickListener {

		final FloatManager floatManager;

		NoActionClick(FloatManager manager) {
			this.floatManager = manager;
		}

		@Override
		public void onClick(View view) {
		}
	}

	/**
	 * With no stored phone number it asks the user to bind one. Otherwise it runs the camera
	 * permission check with request code 110 and opens the scanner only when that check returns
	 * true, recording the outcome in isOneClick.
	 */
	static class ScanClick implements View.OnClickListener {

		final FloatManager floatManager;

		ScanClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			String phone = XPreferenceUtil.getPreference(floatManager.getContext(), "phone", "");
			if (TextUtils.isEmpty(phone)) {
				floatManager.showDialog();
			} else {
				if (!PermissionUtils.cheackPermissionAndRequest(floatManager.getContext(), Manifest.permission.CAMERA, 110)) {
					floatManager.setOneClick(true);
				} else {
					floatManager.setOneClick(false);
					floatManager.ViewFastDouble(view);
					Intent intent = new Intent();
					intent.setClass(floatManager.getContext(), CustomActivity.class);
					floatManager.getContext().startActivity(intent);
				}
			}
		}
	}

	/**
	 * Reads the game id, closes the popup, then opens the titled gift page in SPWebviewActivity.
	 */
	static class GiftClick implements View.OnClickListener {

		final FloatManager floatManager;

		GiftClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			String gameId = MasterAPI.getInstance().getGameParams().getGameId();
			floatManager.ViewFastDouble(view);
			XCommUtil.startWebViewActivity(floatManager.getContext(), floatManager.getContext().getString(XResourceUtil.getStringId(floatManager.getContext(), "title_package")), Constant.GAME_GIFT + gameId + "?sdk=3", "spsdk", SPWebviewActivity.class);
		}
	}

	/**
	 * Closes the popup, then shows the customer-service page when native status is 0 or the native
	 * CustomerDialog for any other value.
	 */
	static class ServiceClick implements View.OnClickListener {

		final FloatManager floatManager;

		ServiceClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			floatManager.ViewFastDouble(view);
			if (MasterAPI.getInstance().getNativeStatus() == 0) {
				MasterAPI.getInstance().getGameParams();
				floatManager.ViewFastDouble(view);
				XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.CUSTOMER_SERVICE, "spsdk", SPWebviewActivity.class);
			} else {
				new CustomerDialog(floatManager.getContext(), false).show();
			}
		}
	}

	/**
	 * Closes the popup and opens the task-centre URL in SPWebviewActivity.
	 */
	static class TaskCenterClick implements View.OnClickListener {

		final FloatManager floatManager;

		TaskCenterClick(FloatManager manager) {
			floatManager = manager;
		}

		@Override
		public void onClick(View view) {
			floatManager.ViewFastDouble(view);
			MasterAPI.getInstance().getGameParams().getGameId();
			floatManager.ViewFastDouble(view);
			XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.TASK_CENTER_URL, "spsdk", SPWebviewActivity.class);
		}
	}
}
