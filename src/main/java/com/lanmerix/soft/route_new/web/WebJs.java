/*
 * Handles calls that page script makes through the messageHandlers bridge; each carries a JSON
 * message with a callback function name and usually a req object. Most methods pass the message on
 * in one of three ways: to getAttr with an attribute name, to setAttr with an attribute name and
 * the req object, or to callService with a service name and arguments. Each of these builds a new
 * GetAttr, SetAttr or CallService with a DataCallBack and calls check. On success, the reply
 * string from BaseApplication is Base64-encoded and run in the page as callback('text'). On error,
 * a message containing 401 closes the hosting activity at once; other errors step the page back,
 * and a timeout text can also show a toast and close it.
 */
package com.lanmerix.soft.route_new.web;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.encoder.BASE64Encoder;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.socketCheck.CallService;
import com.lanmerix.soft.route_new.socketCheck.GetAttr;
import com.lanmerix.soft.route_new.socketCheck.SetAttr;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJs {
	String logTag = "WebJs";
	WebView webview;
	private Activity mContext;

	/**
	 * Leaves webview null; the success callbacks below run script through webview, so replies need
	 * the two-argument form.
	 */
	public WebJs(Activity mContext) {
		this.mContext = mContext;
	}

	public WebJs(Activity mContext, WebView webview) {
		this.mContext = mContext;
		this.webview = webview;
	}

	/**
	 * Replaced on every request, so each of these fields holds only the newest request's helper.
	 */
	GetAttr getAttr;
	SetAttr setAttr;
	CallService callService;
	CheckWifi checkWifi;
	String message;
	JSONObject jsonObject;
	String attrName;
	/**
	 * Read before error toasts and never set true in this class, so error text is not shown to the
	 * user.
	 */
	boolean isShowErr = false;
	boolean isShowdetailErr = true;
	/**
	 * Set by reboot and cleared by the CallService success handler, which then closes the activity
	 * once the reply has run in the page.
	 */
	boolean isFinish = false;
	/**
	 * Closes the hosting Activity at once; the message is only logged and no callback runs.
	 */
	@JavascriptInterface
	public void logout( String message ) {
		LogUtil.i("logout", "--->" + message.toString());

		mContext.finish();

		return;
	}
	String serviceName = "";
	//重启
	@JavascriptInterface
	public void reboot( String message ) {
		try {
			// If message lacks a req object, getJSONObject throws first, so no request is sent and
			// isFinish stays false; otherwise isFinish is set after check has been called.
			callService( message, "reboot", new JSONObject( message ).getJSONObject("req") );
			isFinish = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//恢复出厂设置
	@JavascriptInterface
	public void factoryReset( String message ) {
		try {
			// Same path as reboot but without setting isFinish, so the screen stays open after the
			// reply.
			callService( message, "factoryReset", new JSONObject( message ).getJSONObject("req") );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//获取无线全面
	@JavascriptInterface
	public void getWlanSetting( String message ) {
		getAttr( message, "wlanSetting" );
		return;
	}
	//修改无线全面
	@JavascriptInterface
	public void setWlanSetting( String message ) {
		try {
			// Both band objects must be present: a missing wlan24gSetting or wlan5gSetting throws
			// here and nothing is sent. Only the outer req object is passed on.
			JSONObject jsonObject = new JSONObject( message ).getJSONObject("req");
			JSONObject jsonObject24g = jsonObject.getJSONObject("wlan24gSetting");
			JSONObject jsonObject5g = jsonObject.getJSONObject("wlan5gSetting");
			setAttr(message,"wlanSetting",jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//触摸联动获取
	@JavascriptInterface
	public void getTouchLinkSetting( String message ) {
		getAttr( message,"touchLinkSetting" );
		return;
	}
	//触摸连动单设
	@JavascriptInterface
	public void setTouchLinkSetting( String message ) {
		try {
			// A req that is missing or not an object throws before setAttr, so the page's callback
			// never runs; the setters below follow the same rule.
			setAttr(message,"touchLinkSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//时区获取
	@JavascriptInterface
	public void getTimeZone( String message ) {
		getAttr( message, "timeSetting" );
		return;
	}
	//时区设置
	@JavascriptInterface
	public void setTimeZone( String message ) {
		try {
			setAttr(message,"timeSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//修改密码
	@JavascriptInterface
	public void changePassword( String message ) {
		try {
			// Sent as a service call with req as its arguments, not as an attribute write.
			callService(message,"changePassword", new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//获取wan设置
	@JavascriptInterface
	public void getWanSetting( String message ) {
		getAttr( message, "wanSetting" );
		return;
	}
	//修改wan设置
	@JavascriptInterface
	public void setWanSetting( String message ) {
		try {
			setAttr(message,"wanSetting", new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//获取ledSetting
	@JavascriptInterface
	public void getLedSetting( String message ) {
		getAttr( message, "ledSetting" );
		return;
	}
	//修改ledSetting
	@JavascriptInterface
	public void setLedSetting( String message ) {
		try {
			setAttr(message,"ledSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//获取wifi信号
	@JavascriptInterface
	public void getWifiSignal( String message ) {
		getAttr( message, "wifiSignal" );
		return;
	}
	//设wifi信号
	@JavascriptInterface
	public void setWifiSignal( String message ) {
		LogUtil.i("setWifiSignal", "--->" + message.toString());
		try {
			setAttr(message,"wifiSignal",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;

	}
	//获取lan设置
	@JavascriptInterface
	public void getLanSetting( String message ) {
		getAttr( message, "lanSetting" );
		return;
	}
	//设Lan口信息
	@JavascriptInterface
	public void setLanSetting( String message ) {
		try {
			setAttr(message,"lanSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//设置入网设备限制
	@JavascriptInterface
	public void deviceSetting( String message ) {
		LogUtil.i("deviceSetting", "--->" + message.toString());
		try {
			setAttr(message,"deviceSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;

	}
	//获取访客网络
	@JavascriptInterface
	public void getGuestSetting( String message ) {
		getAttr( message, "guestSetting" );
		return;
	}
	//访客设置
	@JavascriptInterface
	public void setGuestSetting( String message ) {
		try {
			setAttr(message,"guestSetting",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//检查升级
	@JavascriptInterface
	public void checkUpgrade( String message ) {
		try {
			// Parsing only checks that message is JSON; the service always gets an empty argument
			// object, and any req is ignored.
			new JSONObject( message );
			callService( message, "checkUpgrade", new JSONObject( ) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//开始升级
	@JavascriptInterface
	public void startUpgrade( String message ) {
		try {
			// When req is missing or not an object, the catch sends the call with null arguments:
			// {"callback":"cb"} reaches callService(message, "startUpgrade", null). A message that
			// is not JSON at all also fails inside callService and sends nothing.
			callService( message, "startUpgrade", new JSONObject( message ).getJSONObject("req") );
		} catch (JSONException e) {
			callService( message, "startUpgrade", null );
		}
		return;
	}
	//添加mesh设备
	@JavascriptInterface
	public void addMeshDevice( String message ) {
		// Only logs; no request is made and the callback never runs. delMeshDevice and the
		// logging-only setting methods below behave the same way.
		LogUtil.i("addMeshDevice", "--->" + message.toString());

		return;
	}
	//删除mesh设备
	@JavascriptInterface
	public void delMeshDevice( String message ) {
		LogUtil.i("delMeshDevice", "--->" + message.toString());

		return;

	}
	//获取状态

	@JavascriptInterface
	public void getStatus( String message ) {
		try {
			// Same as checkUpgrade: the message must parse, and getStatus gets an empty argument
			// object.
			new JSONObject( message );
			callService( message, "getStatus", new JSONObject( ) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	//mesh设备列表
	@JavascriptInterface
	public void deviceList( String message ) {
		// Read through getAttr like the other getters, under the attribute name deviceList.
		getAttr( message, "deviceList" );
		return;
	}
	//设置Mesh管理
	@JavascriptInterface
	public void meshManage( String message ) {
		LogUtil.i("meshManage", "--->" + message.toString());
		try {
			setAttr(message,"meshManage",new JSONObject( message ).getJSONObject("req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	//wan设置
	@JavascriptInterface
	public void wanSetting( String message ) {
		LogUtil.i("wanSetting", "--->" + message.toString());
		return;
	}
	//2.4G设置
	@JavascriptInterface
	public void wlan24gSetting( String message ) {
		LogUtil.i("wlan24gSetting", "--->" + message.toString());
		return;
	}
	//5G设置
	@JavascriptInterface
	public void wlan5gSetting( String message ) {
		LogUtil.i("wlan5gSetting", "--->" + message.toString());
		return;
	}
	//时区设置
	@JavascriptInterface
	public void timeSetting( String message ) {
		LogUtil.i("timeSetting", "--->" + message.toString());
		return;

	}
	//路由器信息
	@JavascriptInterface
	public void getRouterConfig( String message ) {
		getAttr( message, "routerConfig" );
		return;
	}
	/**
	 * Returns the empty string if encoding fails, though UTF-8 is always available in Java. Base64
	 * text has no quote marks, so callers can put it inside a single-quoted script argument.
	 */
	private String Base64Encode(String str) {
		BASE64Encoder enc = new BASE64Encoder();
		String strEnc = "";
		try {
			strEnc = enc.encode(str.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strEnc;
	}
	/**
	 * Removes tabs, carriage returns and line feeds, then collapses runs of spaces to one;
	 * "cb('ab\ncd')" becomes "cb('abcd')". A raw line break inside a single-quoted JavaScript
	 * string is a syntax error.
	 */
	private String ClearCRLF(String strSoure) {
		Pattern p = Pattern.compile("\t|\r|\n");
		Matcher m = p.matcher(strSoure);
		String strDest = m.replaceAll("");
		return strDest.replaceAll(" +", " ");
	}
	String callback = "";
	/**
	 * Logs the updateSession string resource and closes the hosting Activity.
	 */
	private void updateSession( int dotype ){
		LogUtil.e(logTag, mContext.getResources().getString(R.string.updateSession));
		mContext.finish();
	}

	/**
	 * Only an error text containing timeout has an effect here: a long toast and finish. The
	 * result is always true and callers ignore it, so they still step the WebView back afterwards.
	 */
	private boolean dealError( String errMsg ){
		if(errMsg.indexOf("timeout") >= 0 ){
			ToastUtil.showLong( mContext,mContext.getResources().getString(R.string.connection_timeout),false );
			mContext.finish();
		}
		return true;
	}
	// Each bridge request gets its own GetAttr, SetAttr or CallService that answers the callback it
	// came with, so a reply reaches its own request's callback and no request disposes another's.
	private void setGetAttr(final String callback){
		getAttr = new GetAttr( mContext, new DataCallBack() {
			@Override
			public void onError(String errMsg) {
				LogUtil.i( logTag, errMsg);
				try {
					// Any error text containing 401, such as "HTTP 401", ends the activity and
					// skips the goBack below; the catch only swallows failures of this check.
					if(errMsg.indexOf("401") >= 0 ){
						updateSession(1);
						return;
					}
				}catch(Exception e) {

				}
				dealError( errMsg );
				// isShowErr is never true here, so after dealError the page just steps back one
				// entry.
				if(isShowErr) {
					ToastUtil.showLong(mContext, errMsg, false);
				}
				((WebActivity)mContext).webview.goBack();
			}

			@Override
			public void onSuccess(Object data) {
				try {
					// The reply is read from BaseApplication.getStr() and not from data. For
					// example, {"a":1} encodes to eyJhIjoxfQ== and runs cb('eyJhIjoxfQ==') for
					// callback cb.
					String str = BaseApplication.getInstance().getStr();
					String js = Base64Encode( str );
					String script =callback+"('"+js+"')";
					script = ClearCRLF( script );
					webview.evaluateJavascript(script, null);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} );
	}
	/**
	 * Stores message and attrName in shared fields, then reads callback; a message without a
	 * callback string throws and no request is made.
	 */
	private void getAttr( String message, String attrName ){
		LogUtil.i("getAttr", "--->" + message.toString() + "=" + attrName);
		this.message = message;
		this.attrName = attrName;
		jsonObject = null;
		try {
			jsonObject = new JSONObject( message );
			callback = jsonObject.getString("callback");
			setGetAttr(callback);
			getAttr.setAttrName( attrName );
			// A read passes null as its JSON payload; only the attribute name identifies what is
			// fetched.
			getAttr.setJsonGetAttr( null );
			getAttr.check();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setSetAttr(final String callback){
		setAttr = new SetAttr( mContext, new DataCallBack() {
			@Override
			public void onError(String errMsg) {
				LogUtil.i( logTag, errMsg);
				try {
					if(errMsg.indexOf("401") >= 0 ){
						updateSession(2);
						return;
					}
					// Error text that is not JSON throws here, is printed, and handling carries on
					// with dealError below.
					JSONObject jsonObject = new JSONObject(errMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dealError( errMsg );
				if(isShowErr) {
					ToastUtil.showLong(mContext, errMsg, false);
				}
				((WebActivity)mContext).webview.goBack();
			}
			@Override
			public void onSuccess(Object data) {
				try {
					String str = BaseApplication.getInstance().getStr();
					String js = Base64Encode( str );
					String script =callback+"('"+js+"')";
					script = ClearCRLF( script );
					webview.evaluateJavascript(script, null);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} );
	}
	private void setAttr( String message, String attrName, JSONObject jsonRequest ){

		jsonObject = null;
		try {
			jsonObject = new JSONObject( message );
			callback = jsonObject.getString("callback");
			setSetAttr(callback);
			setAttr.setAttrName( attrName );
			// jsonRequest is the req object taken by the calling bridge method.
			setAttr.setJsonRequest( jsonRequest );
			setAttr.check();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setCallService(final String callback){
		callService = new CallService( mContext, new DataCallBack() {
			@Override
			public void onError(String errMsg) {
				LogUtil.e( logTag, errMsg);
				int resCode = 0;
				try {
					// Same 401 rule as the other helpers, but here a timeout reaches dealError
					// only when errMsg is JSON with an int resCode.
					if(errMsg.indexOf("401") >= 0 ){
						updateSession(3);
						return;
					}
					JSONObject jsonObject = new JSONObject(errMsg);
					resCode = jsonObject.getInt("resCode");
					// For resCode -2 the page steps back here and again after the toast check, so
					// {"resCode":-2} moves two entries back.
					if(resCode == -2 ){
						((WebActivity)mContext).webview.goBack();
					}
					dealError( errMsg );
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(isShowErr) {
					ToastUtil.showLong(mContext, errMsg, false);
				}
				((WebActivity)mContext).webview.goBack();

			}
			@Override
			public void onSuccess(Object data) {
				try {
					String str = BaseApplication.getInstance().getStr();
					String js = "";
					// An empty reply goes out unencoded as cb(''); a null one becomes the text
					// null through string joining, giving cb('null').
					if( !TextUtils.isEmpty(str) ){
						js = Base64Encode( str );
					}else{
						js = str;
					}
					String script =callback+"('"+js+"')";
					script = ClearCRLF( script );
					webview.evaluateJavascript(script, null);
					// Checked after the script runs, so the page gets the reboot reply before the
					// activity closes; resetting first keeps a later call from closing it again.
					if(isFinish){
						isFinish = false;
						mContext.finish();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} );
	}
	/**
	 * jsonArgs may be null, as startUpgrade passes when req is absent; serviceName and callback
	 * are kept in shared fields that each call overwrites.
	 */
	private void callService( String message, String serviceName, JSONObject jsonArgs ){
		this.serviceName = serviceName;
		LogUtil.i("callService=", "--->" + message.toString() + "=" + serviceName);

		jsonObject = null;
		try {
			jsonObject = new JSONObject( message );
			callback = jsonObject.getString("callback");
			setCallService(callback);
			callService.setServiceName( serviceName );
			callService.setJsonArgs( jsonArgs );
			callService.check();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs callback with req unencoded: {"callback":"cb","req":"ok"} gives cb('ok'), and getString
	 * turns an object req into its JSON text.
	 */
	private void evaluateJavascript( String message ){
		LogUtil.i("evaluateJavascript", "--->" + message.toString());
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject( message );
			String callback = jsonObject.getString("callback");
			String req = jsonObject.getString("req");
			String RecvData = callback +"('"+req+"')";
			RecvData =  ClearCRLF( RecvData );
			webview.evaluateJavascript(RecvData, null);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only logs the text the page passes in, using android Log and not LogUtil.
	 */
	@JavascriptInterface
	public void getHtml( String html ) {
		Log.i("html=",html);
	}
}
