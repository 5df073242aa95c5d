// Stand-in for NiceDialog's NiceDialog (com.othershe.nicedialog): the dialog the app builds with init()
package com.othershe.nicedialog;

public class NiceDialog extends BaseNiceDialog {

    public static NiceDialog init() {
        return new NiceDialog();
    }
}
