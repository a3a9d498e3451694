/*
 * Application subclass that publishes itself through a static getter, initializes the shared
 * ImageLoader with default settings, and holds app-wide strings. city, consultLink, framePhone and
 * frameconsultLink live only in memory. The city name is stored in the private preferences file
 * appl and survives restarts.
 */
package com.fensavik.bdfsw;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存城市、咨询地址和客服电话，初始化图片加载
 */
public class Appl extends Application {
	private static Appl appIns;
	private String city;
	private String consultLink;
	private String framePhone;
	private String frameconsultLink;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getAppIns works for everything that runs later. It is null until
		// onCreate runs.
		appIns = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public static Appl getAppIns() {
		return appIns;
	}

	private SharedPreferences prefs() {
		// Looked up on each call. The same name returns the same preferences file.
		return getSharedPreferences("appl", MODE_PRIVATE);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		// Returns an empty string until setCityName has stored a value.
		return prefs().getString("cityName", "");
	}

	public void setCityName(String cityName) {
		// apply writes to disk asynchronously, but a later read in this process already sees the
		// new value.
		prefs().edit().putString("cityName", cityName).apply();
	}

	public String getConsultLink() {
		return consultLink;
	}

	public void setConsultLink(String consultLink) {
		this.consultLink = consultLink;
	}

	public String getFramePhone() {
		return framePhone;
	}

	public void setFramePhone(String framePhone) {
		this.framePhone = framePhone;
	}

	public String getFrameconsultLink() {
		return frameconsultLink;
	}

	public void setFrameconsultLink(String frameconsultLink) {
		this.frameconsultLink = frameconsultLink;
	}

	/**
	 * Reads the device's ANDROID_ID from secure settings on each call.
	 */
	public String getDevice_id() {
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
