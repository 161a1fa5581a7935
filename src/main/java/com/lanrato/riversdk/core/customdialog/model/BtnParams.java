package com.lanrato.riversdk.core.customdialog.model;

/** A custom dialog button: action is close / openWebview / openBrowser / exit. */
public class BtnParams extends ViewParams<BtnParams> {
    private String link;
    private String action;

    public String getLink() { return link; }
    public String getAction() { return action; }

    public BtnParams setLink(String link) { this.link = link; return this; }
    public BtnParams setAction(String action) { this.action = action; return this; }
}
