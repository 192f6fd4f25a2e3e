/*
 * Immutable extension info describing a web tool in a chat: its URL, version, path, title, display
 * texts, content, and a preview image as bytes with its MIME type.
 */
package com.vc.jnilib.chat;

public class JniWebToolInfo extends JniExtInfo {

        public final String ToolURL;
        public final int ToolVersion;
        public final String Path;
        public final String Title;
        public final String Secret;
        public final String Alt;
        public final String TextBtn;
        public final String Content;
        public final byte[] Preview;
        public final String Mime;

        public JniWebToolInfo(String ToolURL, int ToolVersion, String Path, String Title, String Secret, String Alt, String TextBtn, String Content,byte[] Preview,String Mime) {
            this.ToolURL = ToolURL;
            this.ToolVersion = ToolVersion;
            this.Path = Path;
            this.Title = Title;
            this.Secret = Secret;
            this.Alt = Alt;
            this.TextBtn = TextBtn;
            this.Content = Content;
            // Preview keeps the caller's array, so its contents can still change through that
            // reference even though the field is final.
            this.Preview = Preview;
            this.Mime = Mime;
        }
}
