/*
 * A singleton that maps each employee type to a fixed list of integer permission ids and hands out
 * the list for the session's current type. The map is filled once, by the private constructor, so
 * it never changes after the class loads. AlbumFragment reads the list to decide whether to show
 * its create button.
 */
package com.jd.mooqi.home;

import com.jd.mooqi.user.EmployeeType;
import com.jd.mooqi.user.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthManager {
    private static final AuthManager instance = new AuthManager();
    private Map<EmployeeType, List<Integer>> authMap = new HashMap<>();


    private Map<EmployeeType, List<Integer>> getAuthMap() {
        return authMap;
    }


    private AuthManager() {
        initAuths();
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * PATRIARCH and COUNCILOR get identical lists, and so do PRINCIPAL and MANAGER. Arrays.asList
     * returns fixed-size views of these arrays, so callers can't add to or remove from them.
     */
    private void initAuths() {
        Integer[] teacherAuths = {1, 11, 13, 14, 15, 5, 2};
        Integer[] patriarchAuths = {1, 11, 12, 14, 15, 2, 4, 41, 5, 51, 52};
        Integer[] principalAuths = {1, 11, 13, 14, 15, 2, 4, 5};
        Integer[] managerAuths = {1, 11, 13, 14, 15, 2, 4, 5};
        Integer[] councilorAuths = {1, 11, 12, 14, 15, 2, 4, 41, 5, 51, 52};
        authMap.put(EmployeeType.TEACHER, Arrays.asList(teacherAuths));
        authMap.put(EmployeeType.PATRIARCH, Arrays.asList(patriarchAuths));
        authMap.put(EmployeeType.PRINCIPAL, Arrays.asList(principalAuths));
        authMap.put(EmployeeType.MANAGER, Arrays.asList(managerAuths));
        authMap.put(EmployeeType.COUNCILOR, Arrays.asList(councilorAuths));
    }

    /**
     * Looks up the session's employee type in the map. Any type without an entry, including a null
     * type, gets a fresh empty list rather than null.
     */
    public List<Integer> getAuthIds() {
        List<Integer> authlist = getAuthMap().get(UserSession.getEmployeeType());
        // Only the fallback is a new list. A found list is the shared one stored in the map.
        if (authlist == null || authlist.size() <= 0) return new ArrayList<>();
        return authlist;
    }
}
