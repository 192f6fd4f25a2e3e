/*
 * Keeps pan, tilt and zoom positions that are clamped to ranges fixed at construction. Pan, Tilt
 * and Zoom nudge a position by one step, while the Set and SetRelative methods jump to an absolute
 * value or to a percentage of the range. The no-argument constructor leaves every range and step
 * at zero, so each setter clamps to 0 and Supported returns false.
 */
package com.vc.hwlib.video;

class PTZValue {
	private int m_MinPan = 0, m_MaxPan = 0, m_MinTilt = 0, m_MaxTilt = 0, m_MinZoom = 0, m_MaxZoom = 0;
	private int m_Pan = 0, m_Tilt = 0, m_Zoom = 0;
	private int m_PanStep = 0, m_TiltStep = 0, m_ZoomStep = 0;



	public PTZValue(int minPan, int maxPan, int minTilt, int maxTilt, int minZoom, int maxZoom) {
		this.m_MinPan = minPan;
		this.m_MaxPan = maxPan;
		this.m_MinTilt = minTilt;
		this.m_MaxTilt = maxTilt;
		this.m_MinZoom = minZoom;
		this.m_MaxZoom = maxZoom;
		// Each step is a fiftieth of its range, using integer division: a pan range of 0..1000
		// gives a step of 20, and any range narrower than 50 gives a step of 0, so the matching
		// nudge method leaves the value unchanged.
		CalcSteps(50);
	}



	public PTZValue() {
	}



	private void CalcSteps(int count) {
		m_PanStep = (m_MaxPan - m_MinPan) / count;
		m_TiltStep = (m_MaxTilt - m_MinTilt) / count;
		m_ZoomStep = (m_MaxZoom - m_MinZoom) / count;
	}



	/**
	 * Maps a percentage onto start..end: percent 25 with start 100 and end 500 gives osize 400,
	 * increment 100 and value 200. Percentages outside 0..100 are clamped to the nearest end.
	 */
	private int SetValue(int percent, int start, int end) {
		int osize = end - start;
		float perc = percent / 100.0f;
		int increment = (int)(perc * osize);
		int value = start + increment;
		if (value < start)
			return start;
		if (value > end)
			return end;
		return value;
	}



	public int GetPan() {
		return m_Pan;
	}



	public int GetTilt() {
		return m_Tilt;
	}



	public int GetZoom() {
		return m_Zoom;
	}



	public void Pan(boolean left) {
		int value = m_Pan;
		if (left)
			value -= m_PanStep;
		else
			value += m_PanStep;
		// SetPan clamps the stepped value, so repeated nudges stop at the range limits.
		SetPan(value);
	}



	public void SetPan(int value) {
		m_Pan = value;
		if (m_Pan < m_MinPan)
			m_Pan = m_MinPan;
		else if (m_Pan > m_MaxPan)
			m_Pan = m_MaxPan;
	}



	public void SetPanRelative(int value) {
		m_Pan = SetValue(value, m_MinPan, m_MaxPan);
	}



	public void SetTilt(int value) {
		m_Tilt = value;
		if (m_Tilt < m_MinTilt)
			m_Tilt = m_MinTilt;
		else if (m_Tilt > m_MaxTilt)
			m_Tilt = m_MaxTilt;
	}



	public void SetTiltRelative(int value) {
		m_Tilt = SetValue(value, m_MinTilt, m_MaxTilt);
	}



	public void SetZoom(int value) {
		m_Zoom = value;
		if (m_Zoom < m_MinZoom)
			m_Zoom = m_MinZoom;
		else if (m_Zoom > m_MaxZoom)
			m_Zoom = m_MaxZoom;
	}



	public void SetZoomRelative(int value) {
		m_Zoom = SetValue(value, m_MinZoom, m_MaxZoom);
	}



	public boolean Supported() {
		// Only the zoom range decides this; the pan and tilt ranges are not checked.
		return (m_MaxZoom - m_MinZoom) > 0;
	}



	public void Tilt(boolean up) {
		int value = m_Tilt;
		if (up)
			value += m_TiltStep;
		else
			value -= m_TiltStep;
		SetTilt(value);
	}



	public void Zoom(boolean plus) {
		int value = m_Zoom;
		if (plus)
			value += m_ZoomStep;
		else
			value -= m_ZoomStep;
		SetZoom(value);
	}
}
