/*
 * Serves audio frames from a WAV file in place of the native audio source. Each frame is a 4-byte
 * size header followed by one sample block, written into one of ten reused buffers. setAudioSource
 * and releaseAudioSource swap and close the file through an AtomicReference, which GetAudioData
 * reads on every call.
 */
package com.vc.test;

import com.vc.hwlib.audio.AudioSettings;
import com.vc.jnilib.JniDummy;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.file.WavFile;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Simulate JNI audio.
 */
public class FakeJniAudioSource extends JniDummy
{ 
    private static final AudioSettings AUDIO_SETTINGS = AudioSettings.getSettingsForRate(AudioSettings.getSampleRateDefaultPlayer());
    private static final int BUFFERS_COUNT = 10;
    /**
     * The four extra bytes hold the size header in front of the samples.
     */
    private static final int BUFFER_SIZE = AUDIO_SETTINGS.sampleSizeInBytes + 4;
    
    /**
     * Buffers rotate by sequence number: sequences 3 and 13 share an array, so a returned frame is
     * overwritten ten calls later. A negative sequence number gives a negative index and throws.
     */
    private final byte[][] buffersArr = new byte[BUFFERS_COUNT][BUFFER_SIZE];
    
    private final AtomicReference<WavFile> mWavFile = new AtomicReference<WavFile>();


    public FakeJniAudioSource()
    {  /* silent */  }
    
    
	public void setAudioSource(String path)
	{
    	WavFile wavFile = null;
		if (path != null)
    	{
			try
			{
				wavFile = new WavFile(path);
			}
			catch (IOException e)
			{
			    e.printStackTrace();
			}
    	}
		
		// The previous file is closed before the new one is stored. A failed open stores null,
		// after which GetAudioData returns null.
		releaseAudioSource();
		mWavFile.set(wavFile);
	}
	
	public void releaseAudioSource()
	{
	    WavFile wavFile = mWavFile.getAndSet(null);
	    if (wavFile != null)
	    {
	        try 
	        {
	            wavFile.close();
            } catch (IOException e) 
            {
                e.printStackTrace();
            }
	    }
	}
    
    
    @Override
    public byte[] GetAudioData(int sequence_num)
    {
        byte[] res = buffersArr[sequence_num % BUFFERS_COUNT];
        
        byte[] sz = Numbers.intToByteArray(AUDIO_SETTINGS.sampleSizeInBytes);
        
        // The four bytes from intToByteArray are written in reverse order into the header.
        for (int i = 0; i < sz.length; ++i)
        {
            res[i] = sz[3 - i];
        }    
        
        int readed = 0;
        try
        {
            // With no WAV file set, for instance after releaseAudioSource or a failed open,
            // nothing is read and null is returned, as for a short read.
            WavFile wavFile = mWavFile.get();
            if (wavFile != null) readed = wavFile.read(res, 4, AUDIO_SETTINGS.sampleSizeInBytes);
        } catch (IOException e) 
        {
            e.printStackTrace();
        }

        // A short read, such as at end of file, returns null rather than a partially filled frame.
        if (readed != AUDIO_SETTINGS.sampleSizeInBytes) res = null;

        return res;
    }
}
