// Stand-in for ShareSDK's share target: share() sends nothing.
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_WEBPAGE = 1;

    Platform() {
    }

    /**
     * Sends nothing in this stub, whereas ShareSDK's share delivers the content.
     */
    public void share(ShareParams params) {
    }

    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }
    }
}
