package com.ralmero.yr.bean;

/**
 * @description: 在选择入私密照密码的时候 如果修改了密码态 点击某一条后需要比较那一条
 */
public class SelectPwEvent {
}
