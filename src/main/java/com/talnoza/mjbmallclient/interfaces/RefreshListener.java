/*
 * One-method callback whose only contract is the refreshFinish call made after a failed list
 * request.
 */
package com.talnoza.mjbmallclient.interfaces;

/**
 * 列表请求失败时通知页面结束刷新状态
 */
public interface RefreshListener {
    void refreshFinish();
}
