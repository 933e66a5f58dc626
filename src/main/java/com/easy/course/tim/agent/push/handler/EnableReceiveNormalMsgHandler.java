/*
 * Adds nothing beyond ICallbackCode; it has an empty body.
 */
package com.easy.course.tim.agent.push.handler;

import com.easy.course.tim.agent.common.handler.ICallbackCode;

public interface EnableReceiveNormalMsgHandler extends ICallbackCode {

}
