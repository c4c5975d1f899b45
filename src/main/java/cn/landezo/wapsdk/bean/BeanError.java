/*
 * Holds one error report as seven public string fields: package name, message, SDK, app and OS
 * versions, device vendor and model. A caller either passes all seven to the full constructor or
 * creates an empty instance and fills it through the setters. The getters and setters read and
 * write those same fields with no checks.
 */
package cn.landezo.wapsdk.bean;

public class BeanError {

            public String pkgName;
    public String errMsg;
    public String sdkVersion;
    public String appVersion;
    public String osVersion;
    public String vendor;
    public String model;
    /**
     * Leaves every field null, so anything reading an instance built this way must allow for null
     * until each setter has been called.
     */
    public BeanError() {

    }

    /**
     * All seven parameters are String, so the compiler cannot catch two swapped arguments; the
     * order here is package name, message, SDK version, app version, OS version, vendor, model.
     */
    public BeanError( String pkgName, String errMsg, String sdkVersion, String appVersion, String osVersion, String vendor, String model) {

        this.pkgName = pkgName;
        this.errMsg = errMsg;
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.vendor = vendor;
        this.model = model;

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAppVersion( String appVersion ) {
        this.appVersion = appVersion;
    }

    public void setErrMsg( String errMsg ) {
        this.errMsg = errMsg;
    }

    public void setModel( String model ) {
        this.model = model;
    }

    public void setOsVersion( String osVersion ) {
        this.osVersion = osVersion;
    }

    public void setPkgName( String pkgName ) {
        this.pkgName = pkgName;
    }

    public void setSdkVersion( String sdkVersion ) {
        this.sdkVersion = sdkVersion;
    }

    public void setVendor( String vendor ) {
        this.vendor = vendor;
    }
}
