/*
 * A read-only list of package names, null until filled and returned without copying.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/** The packages whose installation the server asks about. */
public class CheckPackageName {
    private List<String> packageList;

    public List<String> getPackageList() {
        return packageList;
    }
}
