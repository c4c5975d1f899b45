/*
 * Posts one report item's body as UTF-8 on its own thread to the SDK's report endpoint. It stops
 * at the first HTTP 200 reply or when retries run out.
 */
package com.torrino.sjmdsp.adCore.report;

import android.util.Log;

import com.torrino.sjmdsp.core.config.SdkConfig;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thread that reports one item. run() retries until the server has taken it, at most retryCount times.
 */
public class SjmDspReportRunnable extends Thread {
    SjmDspReportItem reportItem;
    /**
     * Counts retries after the first attempt. With 2, the loop checks 2>0 and 1>0 and then stops
     * at 0>0, so there are at most three attempts.
     */
    int retryCount=2;//最多重试2次
    boolean onFinished;
    SjmDspReportRunnable(SjmDspReportItem reportItem){
        this.reportItem=reportItem;
    }

    public void report(){
        // A null item returns without setting onFinished, so run still makes all three calls.
        if(reportItem==null)return;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(SdkConfig.url("/sjmdsp/report")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.getOutputStream().write(reportItem.body().getBytes("UTF-8"));
            // Only HTTP 200 counts as done. Any other code, or an exception, leaves onFinished
            // false and run tries again.
            onFinished = conn.getResponseCode() == 200;
            conn.disconnect();
        } catch (Exception e) {
            Log.i(getName(), "----report failed: " + e);
        }
    }

    @Override
    public void run() {
        String tId=Thread.currentThread().getName();
        Log.i(tId,"----Start to connect:");
        try {
            report();//执行上报

            //监视是否结束
            while(!onFinished && retryCount-- > 0){
                report();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
