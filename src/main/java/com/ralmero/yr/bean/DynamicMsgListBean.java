package com.ralmero.yr.bean;

/**
 * Describe: 动态消息
 */
public class DynamicMsgListBean {
}
