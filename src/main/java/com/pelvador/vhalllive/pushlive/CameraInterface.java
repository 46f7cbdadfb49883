/*
 * Declares the start and stop publishing calls a capture view implements.
 */
package com.pelvador.vhalllive.pushlive;

/**
 * 推流采集视图：开始/停止向编码器输出画面
 */
public interface CameraInterface {
    void startPublish();

    void stopPublish();
}
