// Stand-in for Dahua's PlaySDK: play ports that open, play and take stream data without decoding; nothing is drawn and no play info is known.
package com.company.PlaySDK;

import android.view.SurfaceView;

import java.util.HashSet;
import java.util.Set;

public class IPlaySDK {
    private static int sLastPort = 0;
    private static final Set<Integer> sOpenPorts = new HashSet<Integer>();
    private static final Set<Integer> sPlayingPorts = new HashSet<Integer>();

    /**
     * Ports count up from 1 and are never handed out again after PLAYReleasePort, whereas the real
     * PlaySDK gives out ports from a fixed pool.
     */
    public static synchronized int PLAYGetFreePort() {
        return ++sLastPort;
    }

    public static synchronized int PLAYReleasePort(int nPort) {
        sPlayingPorts.remove(nPort);
        sOpenPorts.remove(nPort);
        return 1;
    }

    public static int InitSurface(int nPort, SurfaceView surface) {
        return 1;
    }

    public static synchronized int PLAYOpenStream(int nPort, byte[] pFileHeadBuf, int nSize, int nBufPoolSize) {
        sOpenPorts.add(nPort);
        return 1;
    }

    public static int PLAYSetStreamOpenMode(int nPort, int nMode) {
        return 1;
    }

    public static int PLAYSetDecodeThreadNum(int nPort, int nNum) {
        return 1;
    }

    public static synchronized int PLAYInputData(int nPort, byte[] pBuf, int nSize) {
        return sOpenPorts.contains(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYPlay(int nPort, SurfaceView surface) {
        if (!sOpenPorts.contains(nPort)) {
            return 0;
        }
        sPlayingPorts.add(nPort);
        return 1;
    }

    public static synchronized int PLAYPlaySoundShare(int nPort) {
        return sPlayingPorts.contains(nPort) ? 1 : 0;
    }

    public static int PLAYStopSoundShare(int nPort) {
        return 1;
    }

    public static synchronized int PLAYPause(int nPort, short nPause) {
        return sPlayingPorts.contains(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYSetPlaySpeed(int nPort, float fCoff) {
        return sPlayingPorts.contains(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYFast(int nPort) {
        return sPlayingPorts.contains(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYSlow(int nPort) {
        return sPlayingPorts.contains(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYStop(int nPort) {
        return sPlayingPorts.remove(nPort) ? 1 : 0;
    }

    public static synchronized int PLAYCloseStream(int nPort) {
        sPlayingPorts.remove(nPort);
        return sOpenPorts.remove(nPort) ? 1 : 0;
    }

    /**
     * This always fails with 0 and leaves buf untouched, whereas the real call fills buf with the
     * requested play info.
     */
    public static int PLAYQueryInfo(int nPort, int cmdType, byte[] buf, int buflen, Integer returnlen) {
        return 0;
    }
}
