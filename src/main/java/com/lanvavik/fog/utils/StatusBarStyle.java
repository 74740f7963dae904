/*
 * Chooses whether the status bar text is drawn dark or light.
 */
package com.lanvavik.fog.utils;

public enum  StatusBarStyle {

    DarkContent,   //状态栏字体为深色
    LightContent,   //状态栏字体为浅色

}
