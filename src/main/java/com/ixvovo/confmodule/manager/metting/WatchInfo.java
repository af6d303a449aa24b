package com.ixvovo.confmodule.manager.metting;

/**
 * One SVC window being watched (VideoMgr keeps one for the big picture and one per added
 * window).
 */
public class WatchInfo {
}
