/*
 * Two-argument callback that takes the recomposer's lock and, only while the recomposer's state
 * compares at or above Idle, adds each changed object to its ChangeTracker. It skips
 * TrackedStateObject values for which isReadIn(1) is false. It then takes a continuation from
 * Recomposer.D and resumes it with UnitValue after the lock is released, so resumed code does not
 * run while the lock is held. It returns UnitValue in every case.
 */
package unnamed;

import androidx.compose.runtime.Recomposer;

import java.util.Set;

public final class RecomposerInvalidateAction implements TwoArgFunction {
    public final Recomposer recomposer;

    public RecomposerInvalidateAction(Recomposer recomposer) {
        this.recomposer = recomposer;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        SuspendedContinuation completion;
        Recomposer recomposer = this.recomposer;
        Set recomposerEffect = (Set) obj;
        Scope2 scope2 = (Scope2) obj2;
        synchronized (Recomposer.O(recomposer)) {
            // States that compare below Idle skip recording and leave completion null, so nothing
            // is resumed.
            if (((Recomposer.State) Recomposer.Q(recomposer).getValue()).compareTo(Recomposer.State.Idle) >= 0) {
                ChangeTracker changes = Recomposer.N(recomposer);
                if (recomposerEffect instanceof IdentitySet) {
                    IdentitySetData data = ((IdentitySet) recomposerEffect).getData();
                    Object[] elements = data.elements;
                    long[] metadata = data.metadata;
                    // Groups 0 through metadata.length - 2 are scanned, and each word packs eight
                    // one-byte slot flags.
                    int length = metadata.length - 2;
                    // Walk the metadata words; a byte below 0x80 marks an occupied slot
                    if (length >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            // Words whose test shows no occupied slot are skipped whole.
                            if ((((~word) << 7) & word & 0x8080808080808080L) != -9187201950435737472L) {
                                // A full group gives 8; the last group, where group equals length,
                                // gives 7, because ~0 shifted right by 31 is 1.
                                int count = 8 - ((~(group - length)) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((0xffL & word) < 128L) {
                                        Object element = elements[(group << 3) + slot];
                                        if (!(element instanceof TrackedStateObject) || ((TrackedStateObject) element).isReadIn(1)) {
                                            changes.add(element);
                                        }
                                    }
                                    // Shifting moves the next slot's flag byte into the low bits
                                    // for the next pass.
                                    word >>= 8;
                                }
                                // A count below 8 occurs only in the last group, so this ends the
                                // scan.
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == length) {
                                break;
                            }
                            group++;
                        }
                    }
                } else {
                    // Any other Set is iterated directly with the same filter.
                    for (Object obj3 : recomposerEffect) {
                        if (!(obj3 instanceof TrackedStateObject) || ((TrackedStateObject) obj3).isReadIn(1)) {
                            changes.add(obj3);
                        }
                    }
                }
                completion = Recomposer.D(recomposer);
            } else {
                completion = null;
            }
        }
        if (completion != null) {
            UnitValue unit = UnitValue.INSTANCE;
            ((SuspendedContinuationImpl) completion).resumeWith(unit);
        }
        return UnitValue.INSTANCE;
    }
}
