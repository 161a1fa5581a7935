/*
 * Groups the four parts of a custom dialog: title, content, confirm button and cancel button. Each
 * setter returns this, so a whole dialog can be described in one chain. Any part left unset reads
 * back as null, and nothing here checks that parts are present.
 */
package com.lanrato.riversdk.core.customdialog.model;

public class DialogParams {
    private TitleParams titleParams;
    private ContentParams contentParams;
    private BtnParams confirmBtnParams;
    private BtnParams cancelBtnParams;

    public TitleParams getTitleParams() { return titleParams; }
    public ContentParams getContentParams() { return contentParams; }
    public BtnParams getConfirmBtnParams() { return confirmBtnParams; }
    public BtnParams getCancelBtnParams() { return cancelBtnParams; }

    public DialogParams setTitleParams(TitleParams p) { titleParams = p; return this; }
    public DialogParams setContentParams(ContentParams p) { contentParams = p; return this; }
    public DialogParams setConfirmBtnParams(BtnParams p) { confirmBtnParams = p; return this; }
    public DialogParams setCancelBtnParams(BtnParams p) { cancelBtnParams = p; return this; }
}
