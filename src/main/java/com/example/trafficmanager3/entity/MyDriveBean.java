/*
 * A read-only holder: the private fields have only getters and are set by Gson through reflection,
 * so a key missing from the record leaves its field null.
 */
package com.example.trafficmanager3.entity;

/**
 * The driver record of getMyDrive ("date" of the reply), parsed with Gson.
 */
public class MyDriveBean {
    private String jszNum;
    private String fileNum;
    private String driverName;
    private String bankCard;

    public String getJszNum() {
        return jszNum;
    }

    public String getFileNum() {
        return fileNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getBankCard() {
        return bankCard;
    }
}
