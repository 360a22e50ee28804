/*
 * Immutable options made only through Builder; the MIME type field is package-private so
 * PGShareDialogUtils reads it directly.
 */
package us.renbenix.pgshare.commons;

/**
 * How the share dialog offers its targets: the apps taking ACTION_SEND of a MIME type.
 */
public class ShareDialogOptions {

    final String actionSendMimeType;

    private ShareDialogOptions(Builder builder) {
        actionSendMimeType = builder.actionSendMimeType;
    }

    public static class Builder {
        private String actionSendMimeType;

        public Builder withActionSend(String mimeType) {
            // Calling it again overwrites the type; the last call wins.
            actionSendMimeType = mimeType;
            return this;
        }

        public ShareDialogOptions build() {
            return new ShareDialogOptions(this);
        }
    }
}
