package com.easy.course.tim.agent.common.handler;

/**
 * The result of connecting to the HMS service: a result code, 0 on success.
 */
public interface ConnectHandler {
    void onConnect(int rst);
}
