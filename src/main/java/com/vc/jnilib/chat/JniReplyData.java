/*
 * Serializable reply reference holding a peer id, preview text and a fragment flag.
 */
package com.vc.jnilib.chat;

import java.io.Serializable;
import java.util.Objects;

public class JniReplyData implements Serializable {

    public final String PeerId;
    public final String Preview;
    public final boolean IsFragment;


    public JniReplyData(String PeerId, String Preview, boolean IsFragment) {
        this.PeerId = PeerId;
        this.Preview = Preview;
        this.IsFragment = IsFragment;
    }

    /**
     * Equality compares only PeerId and Preview, so two replies that differ just in IsFragment are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JniReplyData) {
            return Objects.equals(PeerId, ((JniReplyData) obj).PeerId) &&
                    Objects.equals(Preview, ((JniReplyData) obj).Preview);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the fields compared in equals take part, so equal replies hash alike
        int result = Objects.hashCode(PeerId) * 31;

        // Null fields hash as 0, so a reply with both fields null hashes to 0.
        result += Objects.hashCode(Preview);
        return result;
    }

}
