/*
 * Sends text or chat items to other apps through the system chooser. shareMsg shares a file item
 * as a FileProvider content URI. A text item, or a file item whose downloaded file is absent, goes
 * to shareText, which passes the message text to IntentStarter.
 */
package com.vc.gui.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.IntentStarter;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;

import java.io.File;

/**
 * Hands a text or a chat message to another app through the system share sheet: a text message
 * as its text, a file message as its downloaded file.
 */
public class ShareHelper
{
    private static final String TAG = ShareHelper.class.getSimpleName();

    public static void shareText(Context context, String text)
    {
        IntentStarter.sendText(context, text);
    }

    public static void shareMsg(Context context, JniChatItem item)
    {
        // Text items get an empty path so they always take the text branch.
        String path = item.type == JniChatTypes.ItemType.ITText ? "" : item.getPath();
        // A file item that is not downloaded yet shares its text instead.
        if (TextUtils.isEmpty(path) || !new File(path).exists())
        {
            shareText(context, item.text);
            return;
        }
        try
        {
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // paths; the catch below logs it and shares nothing.
            Uri uri = FileProvider.getUriForFile(context, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, new File(path));
            String type = context.getContentResolver().getType(uri);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // When the resolver knows no MIME type, the generic binary type is used.
            intent.setType(type == null ? "application/octet-stream" : type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, null));
        }
        catch (IllegalArgumentException e)
        {
            AppLogger.e(TAG, "cannot share " + path + ": " + e);
        }
    }
}
