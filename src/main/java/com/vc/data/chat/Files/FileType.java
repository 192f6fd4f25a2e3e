/*
 * Derives a file's extension, MIME type and broad media category from its path.
 */
package com.vc.data.chat.Files;

import android.webkit.MimeTypeMap;

public class FileType {
    public static String getFullMimeType(String path) {
        // getExtension returns upper case, so the extension is lowered before the MimeTypeMap
        // lookup. An unknown extension yields an empty string rather than null.
        String extension = getExtension(path).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if(mime == null){
            mime = "";
        }
        return mime;
    }

    public static String getExtension(String path) {
        // Only a dot after the last slash counts, so "dir.v2/readme" gives "" and "photo.jpg"
        // gives "JPG".
        if(path.lastIndexOf(".") > path.lastIndexOf("/")) {
            return path.substring(path.lastIndexOf(".") + 1).toUpperCase();
        } else {
            return "";
        }
    }

    public static Type getTypeByExtension(String extension) {
        // Matching ignores case. An empty or unlisted extension, such as "PDF", falls through to
        // Documents.
        if (!extension.isEmpty()) {
            extension = extension.toUpperCase();
            switch (extension) {
                // Photo types.
                case "BMP":
                case "JPG":
                case "JPEG":
                case "WEBP":
                case "GIF":
                case "PNG":
                    return Type.Photo;

                case "MPG":
                case "MKV":
                case "3GP":
                case "MP4":
                case "WEBM":
                    return Type.Video;
                case "AAC":
                case "M4A":
                case "AMR":
                case "MP3":
                    return Type.Audio;
            }
        }

        return Type.Documents;
    }

    public enum Type {
        Video, Photo, Audio, Documents
    }
}
