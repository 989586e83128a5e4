package com.quadadex.fugu.data.response;

/**
 * The answer to a WeChat login: the same member fields as a mobile login.
 */
public class WXLoginV2 extends LoginV2 {
}
