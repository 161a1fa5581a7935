package com.lanrato.riversdk.core.purchase.view;

/** What the dialog factory's purchase error and lack-permission dialogs show. */
public final class PurchaseErrorTipDialog {
    /** GOOGLE_LACK_PERM: the store app lacks a permission (its settings page may help). */
    public enum Type { GOOGLE_LACK_PERM }

    public static class Params {
        private final String title;
        private final String content;
        private final String commitText;

        public Params(String title, String content, String commitText) {
            this.title = title;
            this.content = content;
            this.commitText = commitText;
        }

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCommitText() { return commitText; }
    }

    private PurchaseErrorTipDialog() {
    }
}
