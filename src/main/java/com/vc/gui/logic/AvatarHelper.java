package com.vc.gui.logic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.views.AvatarView.AvatarType;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import androidx.appcompat.content.res.AppCompatResources;
import android.util.Log;
import unnamed.AppContextProvider;

public class AvatarHelper {

    public static final int SMALL_AVATAR_DP = 48;
    public static final int NORMAL_AVATAR_DP = 96;
    public static final int BIG_AVATAR_DP = 192;
    public static int NORMAL_AVATAR_SIZE = NORMAL_AVATAR_DP;
    public static int SMALL_AVATAR_SIZE = SMALL_AVATAR_DP;
    public static int BIG_AVATAR_SIZE = BIG_AVATAR_DP;
    public static final float PEER_AVATAR_BRIGHTNESS = 0.83f;
    public static final float PEER_AVATAR_SATURATION = 0.41f;
    public static final int AT_SMALL = 0;
    public static final int AT_NORMAL = 1;
    public static final int AT_BIG = 2;
    private final static String TAG = "AvatarHelper";
    private static final String SPACE = "\\s+";
    private static final String PREFIX_TEL_PLUS = "+";
    private final static int ARGB_TO_RGBA_SHIFT = 8;

    public static native Bitmap ScaleBitmap(Bitmap bitmap, int width, int height, int resolution);

    public static native Bitmap ScaleBitmapSoft(Bitmap bitmap, int width, int height);

    private static native Bitmap CacheResource(int resid, String id, Bitmap bmp, boolean round);

    private static native Bitmap CacheResourceColored(int resid, int color, Bitmap bmp, boolean round);

    @SuppressLint("ResourceAsColor")
    private static Canvas getCanvas(Bitmap bitmap, String id, AvatarType avatarType) {

        Canvas canvas = new Canvas(bitmap);

        if (avatarType == AvatarType.FAVOURITES)
            canvas.drawColor(getColorAttr(R.attr.primary_1));
        else {
            // Peer backgrounds share fixed saturation and brightness, so only the hue from the id
            // tells them apart.
            float hue = (float) getAvatarBackgroundColorHue(id);
            canvas.drawColor(Color.HSVToColor(new float[]{hue, PEER_AVATAR_SATURATION, PEER_AVATAR_BRIGHTNESS}));
        }

        return canvas;
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean isRound) {

        Bitmap image = null;

        try {
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (isRound) {

                RectF rectF = new RectF(0f, 0f, width, height);
                paint.setColor(Color.BLACK);
                canvas.drawRoundRect(rectF, 2f, 2f, paint);
                // SRC_IN keeps the bitmap only where the black rounded rect was painted, so the
                // corners stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            // Uses the larger ratio so the image covers the whole target and the overflow is
            // cropped; a 100x50 source into 96x96 gives scale 1.92, size 192x96, drawn at x=-48.
            float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int dstWidth = (int) (bitmap.getWidth() * scale);
            int dstHeight = (int) (bitmap.getHeight() * scale);
            int dstX = (width - dstWidth) / 2;
            int dstY = (height - dstHeight) / 2;

            Bitmap st = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            canvas.drawBitmap(st, dstX, dstY, paint);
        } catch (Throwable t) {
            AppLogger.printStackTraceI(t);
        }
        return image;
    }

    /**
     * Get colored resource image from cache, caching it if absent
     *
     * @param resId - drawable resource id
     * @param color - color in ARGB
     * @return image or NULL
     */
    private static Bitmap getCachedDrawable(int resId, int color, boolean round) {
        // The native cache takes colours in RGBA order, so the alpha byte is rotated from the top
        // to the bottom; 0xFF112233 becomes 0x112233FF.
        color = Integer.rotateLeft(color, ARGB_TO_RGBA_SHIFT);

        // Looks up the cache first and draws and stores the resource only on a miss; the colour
        // must already be rotated, or the lookup key will not match.
        Bitmap bmp = GetResourceImageColored(resId, color, round);
        if (bmp == null) {
            Drawable drw = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resId);
            bmp = CacheResourceColored(resId, color, getBitmapFromVectorDrawable(drw), round);
        }
        return bmp;
    }

    /**
     * Get multiAvatar for contact
     *
     * @param id   - id contact
     * @param type - it is an archive, favourites or group chat
     * @return avatar or NULL, if fail to create
     */
    public static Bitmap getMultiAvatar(String id, AvatarType type, boolean round) {
        // Favourites always use the themed primary colour rather than a colour derived from the
        // id.
        if (type == AvatarType.FAVOURITES) {
            return getCachedDrawable(R.drawable.ic_favourites, getColorAttr(R.attr.primary_1), round);
        }

        int resId = R.drawable.ic_conference_avatar;

        if (type == AvatarType.CHAT)
            resId = JniChatManager.GetInstance().IsChannel(id)
                    ? R.drawable.ic_channel
                    : R.drawable.ic_group_chat_avatar;
        else if (type == AvatarType.ARCHIVE)
            resId = R.drawable.ic_archive;

        // The CHAT, ARCHIVE and default conference icons are cached per id, not per colour.
        return getCachedDrawable(resId, id, round);
    }

    /**
     * Get circle avatar with rounded edges
     *
     * @param originalBitmap - bitmap to make circular
     * @return Circle Bitmap or NULL
     */
    public static Bitmap getCircleBitmap(Bitmap originalBitmap) {
        return VCEngine.getManagers().getAppLogic().getJniManager().CircleBitmap(originalBitmap, -1);
    }

    /**
     * Get rounded avatar
     *
     * @param id      - id of chat or user
     * @param xdp     - desired size (unused)
     * @param type    - type avatar to set
     * @param isArgb8 - type map to create
     * @return avatar or NULL, if fail to create
     */
    public static Bitmap getMultiAvatarForGroupChat(String id, int xdp, AvatarType type, boolean isArgb8) {
        // On the new chat API the native chat avatar wins; when it is null, the code falls back to
        // the resource icon.
        if (ChatManagerHelper.isNewChatApi() && type != AvatarType.FAVOURITES) {
            Bitmap bitmap = JniChatManager.GetInstance().GetChatAvatar(id, isArgb8);
            if (bitmap == null) Log.i("291657", "Bitmap is null for chat " + id);
            else return bitmap;
        }
        return getMultiAvatar(id, type, isArgb8);
    }

    /**
     * Draw letter to bitmap
     *
     * @param sizeAndQuality - avatar size
     * @param letter         - string of letters to draw
     * @param round          - return rounded bitmap if true
     * @return Letters Bitmap or NULL
     */
    public static Bitmap drawTextAvatar(int sizeAndQuality, String letter, boolean round) {
        return VCEngine.getManagers().getAppLogic().getJniManager().MakeTextAvatar(letter, sizeAndQuality, round);
    }

    /**
     * Draw letter to bitmap
     *
     * @param letter - letter to draw
     * @return single letter Bitmap or NULL
     */
    public static Bitmap drawTextAvatar(String letter) {
        return drawTextAvatar(NORMAL_AVATAR_SIZE, letter, true);

    }

    /**
     * @param fullId - id of peer, the instance is removed from it
     * @return Rounded Bitmap or Bitmaps which writing to cache or User Bitmap or NULL
     */
    public static Bitmap getUserAvatar(String fullId) {
        // Contacts are looked up by the id with its instance removed.
        String id = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(fullId);

        ContactInfo contact = VCEngine.getManagers().getData().getContactsManager().GetContact(id);
        Bitmap peerBitmap = null;

        if (contact != null) {
            peerBitmap = contact.GetRoundedBitmap();
        }

        // Without a contact or a rounded bitmap, the native layer supplies a rounded fallback
        // avatar.
        if (peerBitmap == null) {
            return GetAnyAvatar(id, true);
        }

        return peerBitmap;
    }

    /**
     * Get peer letters
     *
     * @param id    - id of chat or user
     * @param title - title
     * @return letters string or ""
     */
    public static String getAvatarLetters(String id, String title, AvatarType avatarType) {

        // An empty title falls back to the group chat title for chats and to the id for everything
        // else.
        if (title == null || title.isEmpty())
            title = AvatarType.CHAT.equals(avatarType) ? ChatManagerHelper.getGroupChatTitle(id) : id;

        String letter = "";
        if (title != null && !title.isEmpty()) {
            String firLetter = "";
            String[] parts = title.split(SPACE);
            // The first letter comes from the title itself, so leading whitespace becomes the
            // first character, with an empty first part from split.
            firLetter += title.charAt(0);

            if (parts.length >= 2) {
                // For "john smith" the result is "JS"; only the second word is used, even when
                // there are more.
                String secLetter = parts[1].isEmpty() ? "" : String.valueOf(parts[1].charAt(0));
                letter += firLetter + secLetter;
            } else {
                letter = firLetter;
            }
        } else {
            // Reached only when the fallback title is also empty; id must not be null here.
            letter += id.isEmpty()?"":id.charAt(0);
        }

        return letter.toUpperCase();
    }

    /**
     * Draw a peer's letters to bitmap
     *
     * @param size    - avatar size
     * @param name    - name
     * @param surName - surname
     * @param round   - return rounded bitmap if true
     * @return Letters Bitmap or NULL
     */
    public static Bitmap getTextAvatar(int size, String name, String surName, boolean round) {
        // name goes in as the id and surName as the title, so the surname's letters come first and
        // name is used only when the surname is empty.
        String letter = getAvatarLetters(name, surName, AvatarType.PEER);
        return drawTextAvatar(size, letter, round);
    }

    public static Bitmap getCircleBitmap(Bitmap originalBitmap, int bgColor) {
        return VCEngine.getManagers().getAppLogic().getJniManager().CircleBitmap(originalBitmap, bgColor);
    }

    private static int getColorAttr(int attr) {

        final ThemeHelper themeHelper =  App.getThemeHelper();
        // Before the theme helper exists the colour is 0, which is transparent.
        if (themeHelper == null) return 0;

        return themeHelper.isPrimaryColorSet()
                ? themeHelper.getUserColor(attr)
                : themeHelper.getDefaultColor(attr);
    }

    private static Bitmap GetDrawableBitmap(int drawableRes) {
        Drawable d = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), drawableRes);
        if (d != null) {
            return getBitmapFromVectorDrawable(d);
        }
        return null;
    }

    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        // The size is twice the intrinsic size run through dpToPx, so the bitmap is rendered at
        // double resolution.
        int w = MeasurementsHelper.dpToPx(drawable.getIntrinsicWidth() * 2);
        int h = MeasurementsHelper.dpToPx(drawable.getIntrinsicHeight() * 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Draws the icon unscaled and unmirrored, in its original orientation.
        matrix.setScale(1, 1);
        canvas.setMatrix(matrix);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap getCachedDrawable(int resId, String id, boolean round) {

        Bitmap bmp = GetResourceImage(resId, id, round);
        if (bmp == null) {
            Drawable drw = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resId);
            bmp = CacheResource(resId, id, getBitmapFromVectorDrawable(drw), round);
        }
        return bmp;
    }

    private static native Bitmap GetResourceImage(int resid, String id, boolean circle);

    private static native Bitmap GetResourceImageColored(int resid, int color, boolean circle);

    /**
     * Get avatar color basing on first letter of a string
     *
     * @param id the string
     * @return the hue of avatar color or 168 (green) if the string is null or empty
     */
    public static int getAvatarBackgroundColorHue(String id) {
        // Only the first character counts, giving one of 15 hues 24 degrees apart (0..336); "A"
        // (65) gives 65 % 15 = 5, hue 120. Null or empty gives 168.
        return (id == null || id.isEmpty()) ? 168 : (((int) id.charAt(0)) % 15) * 24;
    }

    private static int GetSpecialResourceId(int resid) {
        return ContactInfo.SpecialContact.FromInt(resid).GetResId();
    }

    /**
     * @param fullId - id peer without instance
     * @return Rounded Bitmap or ANY Bitmap or NULL
     */
    public static Bitmap getAnyAvatarRounded(String fullId) {
        return GetAnyAvatar(fullId, true);
    }

    public static Bitmap getRoundedAvatarByChatId(String chatId) {
        Bitmap bitmap  = null;
        ChatData chatData = ChatManagerHelper.getChatData(chatId);
        if (chatData != null){
            if (chatData.isP2P()) bitmap = getUserAvatar(chatData.peerId);
            else                  bitmap = getMultiAvatarForGroupChat(chatId, (int) AppContextProvider.getResources().getDimension(R.dimen.avatar_size), AvatarType.CHAT, true);
        }
        return bitmap;
    }

    private static native Bitmap GetAnyAvatar(String fullId, boolean circle);
}
