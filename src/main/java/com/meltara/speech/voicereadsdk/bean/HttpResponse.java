/*
 * A generic envelope whose public fields and setters let a JSON parser fill it. T is the
 * endpoint's result type, and data stays null unless set.
 */
package com.meltara.speech.voicereadsdk.bean;

/** The server's answer: code 200 is success, msg says why not, data is the result. */
public class HttpResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
