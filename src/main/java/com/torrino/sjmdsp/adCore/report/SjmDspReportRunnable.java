package com.torrino.sjmdsp.adCore.report;

import android.util.Log;

/**
 * Thread that reports one item. run() keeps looping until onFinished becomes true.
 */
public class SjmDspReportRunnable extends Thread {
    SjmDspReportItem reportItem;
    int retryCount=2;//最多重试2次
    boolean onFinished;
    SjmDspReportRunnable(SjmDspReportItem reportItem){
        this.reportItem=reportItem;
    }

    public void report(){
        // A null item makes the report a no-op.
        if(reportItem==null)return;
    }

    @Override
    public void run() {
        String tId=Thread.currentThread().getName();
        Log.i(tId,"----Start to connect:");
        try {
            report();//执行上报

            //监视是否结束
            do{

            }while(!onFinished);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
