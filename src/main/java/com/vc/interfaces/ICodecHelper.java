/*
 * Managed service that tracks installed codecs and the maximum number of encoder and decoder
 * instances for each codec.
 */
package com.vc.interfaces;

public interface ICodecHelper extends IManagers {
    void updateCodecStates();

    void inquiryInstalledCodecList();

    int getMaxEncoderInstances(String codecName);

    int getMaxDecoderInstances(String codecName);
}
