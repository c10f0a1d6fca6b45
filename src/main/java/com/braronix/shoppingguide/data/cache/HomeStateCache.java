/*
 * Holds one sign-in state string in a static field shared by the whole process; it starts at the
 * unknown value until something calls save.
 */
package com.braronix.shoppingguide.data.cache;

/**
 * 首页签到状态："1" 已签到，"0" 未签到，"-1" 未知
 */
public class HomeStateCache {

    private static String signState = "-1";

    public static void save(String state) {
        signState = state;
    }

    public static String get() {
        return signState;
    }
}
