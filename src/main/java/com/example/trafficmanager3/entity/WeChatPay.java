/*
 * package is a reserved word in Java, so the reply's "package" value has to be mapped into
 * packages explicitly.
 */
package com.example.trafficmanager3.entity;

/**
 * The WeChat payment order appPay.do returns; the reply's "package" is kept in packages.
 */
public class WeChatPay {
    private String packages;

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }
}
