// Stand-in for zxinglibrary's ZxingConfig (camera scanner, not usable here): the scan-screen options
// passed in the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Whether the bottom bar (flash, album) is shown. */
    private boolean showbottomLayout = true;

    public boolean isShowbottomLayout() {
        return showbottomLayout;
    }

    public void setShowbottomLayout(boolean showbottomLayout) {
        this.showbottomLayout = showbottomLayout;
    }
}
