/*
 * Sets the user's own picture through the JNI manager in the background. The picture comes either
 * from a bitmap given to the constructor or from an image file path passed to execute. Then, on
 * the main thread, it marks the left drawer for an avatar refresh and posts an EventPictureUpdated
 * for the peer's contact. The peer id is stored after passing through RemoveInstance.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.vc.gui.activities.UserProfile;
import com.vc.events.EventPictureUpdated;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateAvatarTask extends AsyncTask<String, Void, Void> {

    private final static String TAG = UpdateAvatarTask.class.getSimpleName();
    private String mPeerId;
    private Bitmap mBitmap;

    public UpdateAvatarTask(String peerId) {
        mPeerId = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(peerId);
    }

    public UpdateAvatarTask(String peerId, Bitmap bitmap) {
        mPeerId = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(peerId);
        mBitmap = bitmap;
    }

    @Override
    protected Void doInBackground(String... params) {
        // A bitmap given to the constructor takes precedence; the path argument is read only when
        // no bitmap was supplied.
        if(mBitmap != null){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            VCEngine.getManagers().getAppLogic().getJniManager().SetMyPicture(mBitmap);
        }else {
            // With no argument, or a null or empty path, nothing is set, yet onPostExecute still
            // raises the refresh flag and posts the event.
            if (params.length > 0) {
                String picturePath = params[0];
                if (picturePath != null && !picturePath.equals("")) {
                    File picFile = new File(picturePath);
                    // The buffer is sized to the whole file and filled by one read, then decoded
                    // as a single image.
                    byte[] bytes = new byte[(int) picFile.length()];

                    BufferedInputStream bis = null;
                    try {
                        bis = new BufferedInputStream(new FileInputStream(picFile));
                        bis.read(bytes, 0, bytes.length);
                        VCEngine.getManagers().getAppLogic().getJniManager().SetMyPicture(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    } catch (FileNotFoundException error) {
                        AppLogger.e(TAG, "Update avatar error: " + error.toString());
                    } catch (IOException error) {
                        // An I/O error clears the left-drawer refresh flag, while a missing file
                        // is only logged.
                        UserProfile.requestUpdateAvatarInTheLeftDrawer = false;
                        AppLogger.e(TAG, "Update avatar error: " + error.toString());
                    } finally {
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (FileNotFoundException error) {
                            AppLogger.e(TAG, "Update avatar error: " + error.toString());
                        } catch (IOException error) {
                            UserProfile.requestUpdateAvatarInTheLeftDrawer = false;
                            AppLogger.e(TAG, "Update avatar error: " + error.toString());
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Set to true here after every background run, including runs that cleared it after an
        // error.
        UserProfile.requestUpdateAvatarInTheLeftDrawer = true;
        // The event is posted only when RemoveInstance returned a non-null id. It carries the
        // contact that GetContactNotNull finds for that id.
        if(mPeerId != null){
            EventBus.getDefault().post(new EventPictureUpdated(VCEngine.getManagers().getData().getContactsManager().GetContactNotNull(mPeerId)));
        }
    }
}
