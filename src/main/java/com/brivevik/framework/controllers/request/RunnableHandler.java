package com.brivevik.framework.controllers.request;

import android.os.Handler;
import android.os.Message;

/**
 * 本类名称：用来单独运行所有的回调类
 * 
 */
final class RunnableHandler extends Handler {
    /**
     * 本函数名称：构造器
     * 
     * @param requestData 数据请求类对象
     */
    RunnableHandler(Object requestData) {

    }

    /**
     * 本函数名称：处理运行对应的回调
     * 
     * @param msg Message类对象，
     */
    @Override
    public final void handleMessage(Message msg) {
        ((Runnable) msg.obj).run();
    }
}
