package com.easy.course.tim.agent.common.handler;

/**
 * The result of an HMS push request: a result code, 0 on success.
 */
public interface ICallbackCode {
    void onResult(int rst);
}
