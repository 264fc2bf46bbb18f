// Stand-in for RxPermissions' com.tbruyelle.rxpermissions3.Permission (not served by any registry):
// the answer for one permission, or for several combined (granted only when every one was granted).
package com.tbruyelle.rxpermissions3;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
