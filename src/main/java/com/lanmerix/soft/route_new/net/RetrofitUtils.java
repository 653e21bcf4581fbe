/*
 * Builds Retrofit proxies of RouteApi. Each proxy has its own OkHttp client that logs through
 * LoggingInterceptor and takes its TLS socket factory, trust manager and hostname verifier from
 * SSLSocketFactoryUtils; replies are parsed with Gson and returned as RxJava 2 Observables. The
 * two main API getters and the URL getter build a new client and proxy on every call, while the
 * proxy and MAC getters build theirs once and then return the cached instance. Base URLs for the
 * main, second and proxy APIs are read from Prefs with built-in defaults. Every build reads the
 * shared timeout field and replaces the shared okHttpClient field.
 */
package com.lanmerix.soft.route_new.net;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;
import com.lanmerix.soft.route_new.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

	/**
	 * Shared instance from getInstance; it is created by the no-argument constructor, so its
	 * cookie jar stays null until getProxyApi receives a non-null context.
	 */
	static RetrofitUtils instance;
	private RouteApi routeApi;
	private RouteApi routeApi2;
	private RouteApi proxyApi;
	private RouteApi macApi;
	private RouteApi urlApi;
	private OkHttpClient okHttpClient;
	/**
	 * Connect and read timeout in seconds for every client built here; it starts at 15 and drops
	 * to 10 for all later builds once getRouteApi(boolean, String) has run.
	 */
	private int timeout = 15;
	private String wRouter_UI_Url = "https://test.router-cloud.example:8088";
	private String wApiUrl = "https://api.router-cloud.example:7443";
	private String wApiUrl2 = "https://api.router-cloud.example:7443";
	private String wProxyUrl = "https://proxy.router-cloud.example:7442";
	/**
	 * Base URL of the last getRouteApi(boolean, String) call; getMacApi overwrites it with a fixed
	 * address.
	 */
	private String oldUrl = "";

	/**
	 * Cookie store given only to the proxy client; the persistent jar keeps cookies in
	 * SharedPreferences, so a session survives app restarts.
	 */
	private ClearableCookieJar cookieJar;

	private Context mContext;

	public RetrofitUtils() {

	}

	/**
	 * Package-private and never called by getInstance, so the singleton does not get its cookie
	 * jar from here.
	 */
	RetrofitUtils(Context context) {
		mContext = context;
		cookieJar =
				new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
	}

	/**
	 * 单例模式
	 */
	public static RetrofitUtils getInstance() {
		if (instance == null) {
			instance = new RetrofitUtils();
		}
		return instance;
	}

	/**
	 * A base URL, unless a setting of the same name points the app at another server.
	 */
	private String setting(String name, String url) {
		return Prefs.with(BaseApplication.getInstance()).read(name, url);
	}

	public RouteApi getRouteApi(boolean isLocale, String  url) {
        // The lowered timeout stays in the field, so it also shortens clients built later by the
        // other getters.
        oldUrl = url;
        this.timeout = 10;

        // retryOnConnectionFailure(false) makes a failed connection surface at once as an
        // Observable error, leaving any retry to the RxJava chain.
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(timeout, TimeUnit.SECONDS)//设置超时TimeUnit.SECONDS
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
                .hostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier())
                .build();// 设置证书
        // Retrofit needs a base URL whose path ends in '/', so a url such as host/dir without the
        // trailing slash throws IllegalArgumentException here.
        urlApi = new Retrofit.Builder().client(okHttpClient).baseUrl(oldUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(RouteApi.class);

		return urlApi;
	}
	public RouteApi getRouteApi(boolean isLocale) {
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(timeout, TimeUnit.SECONDS)//设置超时TimeUnit.SECONDS
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
                .hostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier())
                .build();// 设置证书

        // The Prefs lookup runs on every call, so a changed wApiUrl setting takes effect on the
        // next call.
        routeApi = new Retrofit.Builder().client(okHttpClient).baseUrl(setting("wApiUrl", wApiUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(RouteApi.class);

		return routeApi;
	}

	public RouteApi getRouteApi2(boolean isLocale) {
		okHttpClient = new OkHttpClient.Builder()
				.retryOnConnectionFailure(false)
				.connectTimeout(timeout, TimeUnit.SECONDS)//设置超时TimeUnit.SECONDS
				.readTimeout(timeout, TimeUnit.SECONDS)
				.addInterceptor(new LoggingInterceptor())
				.sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
				.hostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier())
				.build();// 设置证书

		// Same build as getRouteApi(boolean), but it reads the wApiUrl2 setting; both defaults are
		// equal, so the two proxies differ only when a setting overrides one of them.
		routeApi2 = new Retrofit.Builder().client(okHttpClient).baseUrl(setting("wApiUrl2", wApiUrl2))
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build().create(RouteApi.class);

		return routeApi2;
	}


	public RouteApi getProxyApi(Context context) {
		// A non-null context replaces the cookie jar on every call, but the client below is built
		// only once, so proxyApi keeps the jar that existed at its first build; if creating the
		// jar fails, the previous jar stays.
		if (context != null) {
			try {
				cookieJar =
						new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
			} catch (Exception e) {
			}

		}
		if (proxyApi == null) {
			// Unlike the other clients, this one retries on connection failure and sends cookies;
			// because it is cached, later timeout or setting changes never reach it.
			okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).cookieJar(cookieJar)
					.connectTimeout(timeout, TimeUnit.SECONDS)//设置超时TimeUnit.SECONDS
					.readTimeout(timeout, TimeUnit.SECONDS)
					.addInterceptor(new LoggingInterceptor())
					.sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
					.hostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier())
					.build();// 设置证书
			proxyApi = new Retrofit.Builder().client(okHttpClient).baseUrl(setting("wProxyUrl", wProxyUrl))
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.build().create(RouteApi.class);
		}

		return proxyApi;
	}
	public RouteApi getMacApi(String  url) {
		this.oldUrl = "http://ap.setup/";

		// Cached after the first call: the url given then fixes the base URL, and later calls
		// return the same proxy whatever url they pass.
		if (macApi == null) {
			okHttpClient = new OkHttpClient.Builder()
					.retryOnConnectionFailure(false)
					.connectTimeout(timeout, TimeUnit.SECONDS)//设置超时TimeUnit.SECONDS
					.readTimeout(timeout, TimeUnit.SECONDS)
					.addInterceptor(new LoggingInterceptor())
					.sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
					.hostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier())
					.build();// 设置证书
			macApi = new Retrofit.Builder().client(okHttpClient).baseUrl(url)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.build().create(RouteApi.class);
		}
		return macApi;
	}

}
