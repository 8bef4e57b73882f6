/*
 * Gson sets the private fields by name through reflection, so no setters are needed.
 */
package com.example.trafficmanager3.entity;

/**
 * Reply of newLlt/ifUser, parsed with Gson: {"ifUser":{"study","shop"}}, each "1" enabled or
 * "2" not yet enabled.
 */
public class IfUserQiyong {
    /**
     * Null when the reply has no ifUser object; check it before calling getStudy or getShop.
     */
    private IfUser ifUser;

    public IfUser getIfUser() {
        return ifUser;
    }

    public static class IfUser {
        private String study;
        private String shop;

        public String getStudy() {
            return study;
        }

        public String getShop() {
            return shop;
        }
    }
}
