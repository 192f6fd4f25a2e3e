/*
 * Extension info for a shared location: coordinates stored as long values, a location string, and
 * an image given as bytes with its width, height and MIME type.
 */
package com.vc.jnilib.chat;

public class JniGeoInfo extends JniExtInfo {

	public long latitude;

	public long longitude;

	public String location;
	public byte[] data;
	public int height;

	public int width;

	public String mime;

	public JniGeoInfo(long latitude, long longitude, String location, byte[] data, int width, int height, String mime) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.location = location;
		this.data = data;
		this.height = height;
		this.width = width;
		this.mime = mime;
	}
}
