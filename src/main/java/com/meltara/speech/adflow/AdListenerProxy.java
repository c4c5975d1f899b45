/*
 * Forwards every VoiceAdListener callback to a wrapped listener except onAdShow, which is dropped
 * and returns null. AdLoadListener builds a dynamic proxy around this handler before it shows the
 * voice ad.
 */
package com.meltara.speech.adflow;

import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdListenerProxy implements InvocationHandler {

    public final VoiceAdListener listener;

    public AdListenerProxy(AdLoader owner, VoiceAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

        // 如果是Object自带的方法,由代理处理器自身执行
        if (method.getDeclaringClass() == Object.class) {
            // Methods declared on Object, such as equals, hashCode and toString, run against the
            // handler itself, so the proxy never passes them on to the wrapped listener.
            return method.invoke(this, args);
        }

        // 拦截 onAdShow，其余回调转发给原监听
        if (!TextUtils.equals(method.getName(), "onAdShow")) {
            return method.invoke(listener, args);
        }
        return null;
    }
}
