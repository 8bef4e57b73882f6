/*
 * A nested holder filled by Gson. msg is null when the reply lacks it, and each flag stays the raw
 * string, so callers compare it with "1" or "0" rather than parse a number.
 */
package com.example.trafficmanager3.entity;

/**
 * Reply of getSAppuserByOpenidReal, parsed with Gson: {"msg":{"name","isvolunteer","ispolice"}}.
 * isvolunteer "1" marks a volunteer; ispolice "0" personal, "1" police, "2" auxiliary police.
 */
public class MsgModifyBean {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private String name;
        private String isvolunteer;
        private String ispolice;

        public String getName() {
            return name;
        }

        public String getIsvolunteer() {
            return isvolunteer;
        }

        public String getIspolice() {
            return ispolice;
        }
    }
}
