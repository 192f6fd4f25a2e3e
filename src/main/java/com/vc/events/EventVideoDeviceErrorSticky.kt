/*
 * Constructed from a video device and an integer code, exposing no properties.
 */
package com.vc.events

import com.vc.hwlib.video.VideoDevice

class EventVideoDeviceErrorSticky(
    device: VideoDevice,
    code: Int,
)
