/*
 * Background message service whose ServiceMain is the PushService singleton, so MessageService
 * work is handled there.
 */
package com.dorvivik.main.service;

import com.app.service.MessageService;
import com.app.service.ServiceMain;

import app.push.PushService;

/**
 * 应用的后台服务：前后台切换、下载、检查更新和推送消息都交给 PushService
 */
public class CardService extends MessageService {

    @Override
    public ServiceMain getServiceMain() {
        return PushService.getInstance();
    }
}
