// The common library's JS bridge contract: pages ask the app for the server path.
package com.android.common.baseui.webviewtookit;

public interface ServiceNeed {

    String getServerPath();

    void callBack();
}
