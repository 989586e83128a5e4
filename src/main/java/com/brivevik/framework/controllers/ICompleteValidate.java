package com.brivevik.framework.controllers;

import com.brivevik.framework.controllers.exceptions.LackofVariationException;

/**
 * 针对请求的表单的必要性进行验证
 * 
 */
public interface ICompleteValidate {
    /**
     * 检查需要上传的表单内容是否完整,不完整则报错
     * @throws LackofVariationException
     */
    void checkVarRequire() throws LackofVariationException;
}
