package com.hpplay.manager;

import com.hpplay.model.UserDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast-receiver SDK's lists of allowed, denied and blocked phones (not in the
 * tree, not served): kept in memory for the process.
 */
public class UserListManager {
    private static final UserListManager INSTANCE = new UserListManager();
    private final List<UserDevice> allowList = new ArrayList<>();
    private final List<UserDevice> denyList = new ArrayList<>();
    private final List<UserDevice> blackList = new ArrayList<>();

    public static UserListManager getInstance() {
        return INSTANCE;
    }

    /** The lists live in memory only, so there is nothing to read back. */
    public void load() {
    }

    public List<UserDevice> getAllowList() {
        return allowList;
    }

    public List<UserDevice> getDenyList() {
        return denyList;
    }

    public List<UserDevice> getBlackList() {
        return blackList;
    }
}
