/*
 * A greenDAO entity that keeps a push message's text fields under the same names MyUMessage reads
 * from JSON, plus a time, one row per message. The generated DAO stores and loads it through these
 * accessors, so renaming a field also means renaming its getter and setter.
 */
package com.example.trafficmanager3.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push message kept on the device (greenDAO table MESSAGE), built from getPushLog.do.
 */
@Entity
public class Message {
    /**
     * Left null before insert so greenDAO assigns the key.
     */
    @Id
    private Long id;
    private String display_type;
    private String alias;
    private String ticker;
    private String title;
    private String text;
    private String after_open;
    private String custom;
    private String url;
    private String activity;
    /**
     * A single string, whereas MyUMessage keeps extra as a map, so copying between the two needs
     * an explicit conversion.
     */
    private String extra;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The accessor names keep the field's underscore, matching the names the generated code calls.
     */
    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAfter_open() {
        return after_open;
    }

    public void setAfter_open(String after_open) {
        this.after_open = after_open;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
