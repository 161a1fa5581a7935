/*
 * Holds the text, the text colour and a background for one dialog part. The background can be a
 * URL, a colour string or a Drawable, and every field stays null until it is set. The self-typed T
 * lets each setter return the subclass, so a chain like setText(...).setLink(...) keeps reaching
 * subclass setters.
 */
package com.lanrato.riversdk.core.customdialog.model;

import android.graphics.drawable.Drawable;

/** Text and background of one part of a custom dialog; setters chain. */
@SuppressWarnings("unchecked")
public abstract class ViewParams<T extends ViewParams<T>> {
    private String text;
    private String textColor;
    private String bgUrl;
    private String bgColor;
    private Drawable bgDrawable;

    public String getText() { return text; }
    public String getTextColor() { return textColor; }
    public String getBgUrl() { return bgUrl; }
    public String getBgColor() { return bgColor; }
    public Drawable getBgDrawable() { return bgDrawable; }

    /**
     * The unchecked cast is sound only because each subclass passes itself as T, as BtnParams,
     * TitleParams and ContentParams do.
     */
    public T setText(String text) { this.text = text; return (T) this; }
    public T setTextColor(String textColor) { this.textColor = textColor; return (T) this; }
    public T setBgUrl(String bgUrl) { this.bgUrl = bgUrl; return (T) this; }
    public T setBgColor(String bgColor) { this.bgColor = bgColor; return (T) this; }
    public T setBgDrawable(Drawable bgDrawable) { this.bgDrawable = bgDrawable; return (T) this; }
}
