/*
 * The content part of a custom dialog: ViewParams text and background, with nothing added.
 */
package com.lanrato.riversdk.core.customdialog.model;

public class ContentParams extends ViewParams<ContentParams> {
}
