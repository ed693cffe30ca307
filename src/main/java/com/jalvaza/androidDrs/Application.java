/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.jalvaza.androidDrs;

public final class Application extends android.app.Application {
	@Override
	public void onCreate(){
		super.onCreate();
	}
}
