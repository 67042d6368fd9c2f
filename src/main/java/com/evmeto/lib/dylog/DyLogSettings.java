package com.evmeto.lib.dylog;

import java.util.List;

/**
 * What an app may add to its log uploads: files to attach and the user's nickname. The TV app
 * sets none, so getInstance() is null and uploads go without attachments or nickname.
 */
public class DyLogSettings {

    private static DyLogSettings instance;

    private List<String> logPaths;
    private String userNickname;

    public static DyLogSettings getInstance() {
        return instance;
    }

    public List<String> getLogPaths() {
        return logPaths;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
