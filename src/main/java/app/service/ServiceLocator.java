package app.service;

import lib.core.controller.AppComponent;
import app.net.service.ApiServiceImpl;
import app.net.service.WebBridge;

/**
 * 服务定位器类。
 * 提供 WebBridge 和 ApiService 实例。
 */
public class ServiceLocator extends AppComponent {
	/**
	 * 获取 WebBridge 实例
	 */
	public static WebBridge getWebBridge() {
		// Casts whatever url handler AppComponent holds. A handler that is not a WebBridge throws
		// ClassCastException.
		return (WebBridge) AppComponent.getInstance().getUrlHandler();
	}

	public static ApiService getApiService() {
		return ApiServiceImpl.getInstance();
	}
}
