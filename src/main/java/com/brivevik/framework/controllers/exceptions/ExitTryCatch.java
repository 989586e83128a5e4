package com.brivevik.framework.controllers.exceptions;

/**
 * 此异常是为了方便退出方法块
 */
public class ExitTryCatch extends Exception {
}
