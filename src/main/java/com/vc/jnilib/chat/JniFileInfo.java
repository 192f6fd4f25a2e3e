/*
 * Mutable, serializable description of a file attached to a chat message, covering transfer ids,
 * media dimensions and download progress. The public constructor builds one from message file
 * params, taking only the magnet link, file name and size and blanking the rest. The private
 * constructor sets every field from its arguments.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.data.ChatV2MessageJni;

public class JniFileInfo extends JniExtInfo {


    /**
     * Формат и размер фалйа
     */
    public String formatAndSize;


    public String magnetLink;
    public String name;
    public String hash;

    public String mime;


    public String fileTransferId;
    public String fileType;
    public byte[] data;
    public long size;
    public int width;
    public int height;

    public int progressDownload = 0;

    public int duration = 0;

    public boolean is_transparent = false;

    /**
     * String fields become empty and data becomes an empty array rather than null; duration and
     * is_transparent keep their field defaults of 0 and false.
     */
    public JniFileInfo(ChatV2MessageJni.FileParams file_param) {
        formatAndSize = "";
        magnetLink = file_param.magnet;
        name = file_param.fileName;
        hash = "";
        mime = "";

        fileTransferId = "";
        fileType = "";
        data = new byte[0];
        size = file_param.size;
        width = 0;
        height = 0;
        progressDownload = 0;
    }

    private JniFileInfo(String formatAndSize, String magnetLink, String name,
                        String hash,
                        String mime, String fileTransferId, String fileType, byte[] data,
                        long size, int width, int height, int progressDownload, int duration,
                        boolean is_transparent) {

        this.formatAndSize = formatAndSize;
        this.magnetLink = magnetLink;
        this.name = name;
        this.hash = hash;
        this.mime = mime;
        this.fileTransferId = fileTransferId;
        this.fileType = fileType;
        this.data = data;
        this.size = size;
        this.width = width;
        this.height = height;
        this.progressDownload = progressDownload;
        this.duration = duration;
        this.is_transparent = is_transparent;
    }
}
