/*
 * Gson fills code and msg from the server's JSON, and the report dialog shows msg as it comes.
 */
package cn.landezo.wapsdk.bean;

/**
 * Plain answer of the task server: a code (200 is success) and a message.
 */
public class BeanDefault {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
