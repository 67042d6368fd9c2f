/*
 * Shared keys and values used when DYNetProvider builds requests, plus server error codes.
 */
package com.evmeto.xl.douyutv.net;

public interface NetConstants {
    String AID = "androidxlv";
    String name_token = "token";
    String AUTH = "auth";
    String CLIENT_SYS = "android";
    String TIME = "time";
    /**
     * Internal marker header: set by checkNeedAuth, read by generateAuthHeaders, removed in
     * setUpHeaders before sending.
     */
    String NAME_HEADER_ENCRYPT = "encrypt_url";

    /**
     * Separate from the framework NetError class that DYNetProvider.handleError receives.
     */
    interface NetError {
        int SUCCESS = 0;
        int UNKNOW_ERROR = -9999;
        /**
         * token(access_token) 过期
         */
        int API_TOKEN_OVERDUE = 903;
        int API_TOKEN_ERROR = 902;
        int API_TOKEN_NULL = 901;
        int API_TOKEN_FORMAT_ERROR = 10001;
        int API_LONG_TOKEN_ERROR = 120012;
        int API_LONG_TOKEN_OVERDUE = 120013;
        int API_OFFSIDE_LOGIN_ERROR = 130014;
        int API_LUA_TOKEN_ERROR = 110008;
        /**
         * 用户未登录
         */
        int LOGIN_OVERDUE = -1;
    }

}
