/*
 * Plain holder for one installed app's label, package name, version and icon, filled through
 * setters. Only the package name and icon have getters; FavouritesTest reads the package name to
 * find an app in the grid.
 */
package com.example.neweasytouch;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed in the favourites grid.
 */
public class PInfo {
	private String appname;
	private String pname;
	private String versionName;
	private int versionCode;
	private Drawable icon;

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
