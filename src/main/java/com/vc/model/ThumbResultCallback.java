/*
 * Receives a thumbnail lookup result, which is null when generation failed.
 */
package com.vc.model;

public interface ThumbResultCallback {
    void onResult(ThumbnailsStorage.Result result);
}
