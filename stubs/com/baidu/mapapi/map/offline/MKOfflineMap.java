// Stand-in for Baidu's map SDK: offline maps; nothing can be downloaded here, so start() refuses and no city has update info.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {
    private MKOfflineMapListener mListener;

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        return true;
    }

    public boolean start(int cityId) {
        return false;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return null;
    }
}
