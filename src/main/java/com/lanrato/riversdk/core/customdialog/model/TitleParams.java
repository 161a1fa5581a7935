/*
 * The title part of a custom dialog: ViewParams text and background, with nothing added.
 */
package com.lanrato.riversdk.core.customdialog.model;

public class TitleParams extends ViewParams<TitleParams> {
}
