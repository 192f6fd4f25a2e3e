/*
 * A set of separate helpers: a stepwise scroll-to-item animation, a scan of box headers at the
 * start of an input, a reader-to-string copy, a search up the view tree for a tagged owner, and a
 * motion-spec lookup. animateScrollToItem runs one i88.h animation per step and calls
 * animateScrollStep on every frame. The two share the mutable holders isScrolling,
 * animationStepCount and latestOffset. A step ends the whole loop by throwing bj4 once the target
 * index is visible, and the catch block then animates the remaining distance. sniffAtoms and
 * sniffAtomsWithFlag both run parseAtoms and differ only in the flags they pass.
 */
@file:JvmName("MiscUtils")

package unnamed

import android.graphics.Canvas
import android.view.View
import android.view.ViewParent
import androidx.compose.material3.tokens.MotionSchemeKeyTokens
import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter
import kotlin.math.abs
import kotlin.math.max

// Four-character brand codes accepted by isKnownAtom.
private val knownAtomTypes =
    intArrayOf(
        1769172845,
        1769172786,
        1769172787,
        1769172788,
        1769172789,
        1769172790,
        1769172793,
        1635148593,
        1752589105,
        1751479857,
        1635135537,
        1836069937,
        1836069938,
        862401121,
        862401122,
        862417462,
        862417718,
        862414134,
        862414646,
        1295275552,
        1295270176,
        1714714144,
        1801741417,
        1295275600,
        1903435808,
        1297305174,
        1684175153,
        1769172332,
        1885955686
    )

/**
 * Determines if [index] lies between `iv.f()` and `iv.a()`.
 *
 * @param index Index of the item to check.
 */
fun isItemVisible(iv: iv4, index: Int): Boolean {
    // Both bounds are inclusive: with f() = 3 and a() = 7, the indices 3 through 7 return true.
    val clipOffset = iv.f()
    val containerSize = iv.a()

    return index <= containerSize && clipOffset <= index
}

/**
 * Checks if `iv.f()` has already moved past [index] in the scroll direction.
 *
 * @param forward `true` if scrolling towards higher indices.
 * @param index Index of the item to check.
 */
private fun isScrolledPast(forward: Boolean, iv: iv4, index: Int): Boolean {
    // An equal index counts as passed only when e() already points past it in the direction of
    // travel. For example, going forward with f() = 10 and e() = 5, index 10 is passed.
    return if (forward) iv.f() > index || iv.f() == index && iv.e() > 0
    else iv.f() < index || iv.f() == index && iv.e() < 0
}

/**
 * Runs one frame of a scroll step towards [index].
 *
 * @param forward `true` if scrolling towards higher indices.
 * @param animationTo The target scroll position for this step.
 * @param continueBySingleStepDistance Animated value past which the step is cancelled.
 * @param stepCount Number of steps taken so far.
 * @param targetCenterOffsetPx Index distance beyond which, from the second step on, the list jumps closer to [index].
 * @throws bj4 when [index] has become visible.
 */
fun animateScrollStep(
    iv: iv4,
    index: Int,
    animationTo: Float,
    latestOffset: h07,
    isScrolling: g07,
    forward: Boolean,
    continueBySingleStepDistance: Float,
    stepCount: i07,
    targetCenterOffsetPx: Int,
    animationState: ValueHolder<ko>,
    scope: ho
) {
    // The list is only moved while the target is still outside the f()..a() range.
    if (!isItemVisible(iv, index)) {
        // This clamps the step goal to the current animated value scope.e() on the side of travel.
        // For example, animationTo = 500 with e() = 320 gives 320, and animationTo = -500 with e()
        // = -320 gives -320.
        val animationTarget = when {
            animationTo > 0 -> minOf(animationTo, scope.e())
            else -> maxOf(animationTo, scope.e())
        }
        // latestOffset.r holds what has already been applied during this step, so only this
        // frame's delta goes to iv.c.
        val pixelsToScroll = animationTarget - latestOffset.r
        val consumed = iv.c(pixelsToScroll)

        if (!isItemVisible(iv, index) && !isScrolledPast(forward, iv, index)) {
            // If iv.c consumed less than it was asked to, the list could not move the full delta.
            // scope.a() is called and isScrolling is cleared, so the outer while loop in
            // animateScrollToItem stops.
            if (pixelsToScroll != consumed) {
                scope.a()
                isScrolling.r = false
                return
            }
            latestOffset.r += pixelsToScroll
            if (forward) {
                // Once the animated value passes continueBySingleStepDistance in the direction of
                // travel, scope.a() is called for this step, and the outer loop then starts a new
                // step with a freshly computed animationTo.
                if (scope.e() > continueBySingleStepDistance) {
                    scope.a()
                }
            } else {
                if (scope.e() < -continueBySingleStepDistance) {
                    scope.a()
                }
            }
            // From the second step on, a target that is still more than targetCenterOffsetPx
            // indices beyond the visible range triggers a jump with iv.d. For example, with index
            // 100, a() = 20 and an offset of 10, the list jumps to 90.
            val currentFrame = stepCount.r
            if (forward) {
                if (currentFrame >= 2 && index - iv.a() > targetCenterOffsetPx) {
                    iv.d(
                        index - targetCenterOffsetPx
                    )
                }
            } else {
                if (currentFrame >= 2 && iv.f() - index > targetCenterOffsetPx) {
                    iv.d(
                        index + targetCenterOffsetPx
                    )
                }
            }
        }
    }

    // On overshoot the list is set straight to index with d(index), and both the loop and this
    // step are ended.
    if (isScrolledPast(forward, iv, index)) {
        iv.d(index)
        isScrolling.r = false
        scope.a()
        return
    }

    // The bj4 carries the pixel distance b(index) and the current animation state. It leaves i88.h
    // and is caught in animateScrollToItem, which finishes with a snap animation.
    if (isItemVisible(iv, index)) {
        throw bj4(iv.b(index), animationState.value)
    }
}

/**
 * Scrolls [ax] towards [index] step by step; once the item is visible, animates the remaining
 * distance and then calls `d(index)`.
 */
suspend fun animateScrollToItem(
    ax: ax4,
    index: Int,
    targetCenterOffsetPx: Int,
    densityScope: pm2
) {
    val iv: iv4 = ax
    // gc4.a is called for a negative index before any scrolling starts.
    if (!(index >= 0)) {
        gc4.a("Index should be non-negative")
    }

    try {
        // The three distances are converted to pixels through densityScope.F1, so they scale with
        // the density that scope provides.
        val firstVisibleItemDistance = densityScope.F1(2_500f)
        val continueBySingleStepDistance = densityScope.F1(1_500f)
        val minimumDistance = densityScope.F1(50f)

        val isScrolling = g07().apply { r = true }
        val animationState = ValueHolder<ko>().apply { value = yh1.a(30, 0f, 0f) }
        // A target that is already visible skips the stepping loop and goes straight to the snap
        // animation in the catch block.
        if (isItemVisible(ax, index)) {
            throw bj4(ax.b(index), animationState.value)
        }
        // The direction is fixed once from the first visible index and is not rechecked in later
        // steps.
        val forward = index > ax.f()
        val animationStepCount = i07().apply { r = 1 }

        // The loop runs until a step clears isScrolling or a bj4 is thrown. An empty list ends it
        // at once.
        while (isScrolling.r && iv.getItemCount() > 0) {
            val distanceToItem = iv.b(index)

            // A near target is animated by its exact distance but by no less than minimumDistance,
            // and a far one by firstVisibleItemDistance. For example, a distance of 20px with a
            // minimum of 50px gives 50, or -50 when moving backwards.
            val animationTo = if (abs(distanceToItem) < firstVisibleItemDistance) {
                val minDistance = max(abs(distanceToItem.toFloat()), minimumDistance)
                if (forward) minDistance else -minDistance
            } else {
                if (forward) firstVisibleItemDistance else -firstVisibleItemDistance
            }

            animationState.value =
                yh1.c(
                    animationState.value, 0f, 0f, 30
                )
            // A new h07 is made for each step, so the offset that animateScrollStep accumulates
            // starts over with every animation.
            val latestOffset = h07()
            val sequential = animationState.value.i() != 0f

            i88.h(
                animationState.value,
                animationTo,
                null,
                sequential,
                { scope: ho ->
                    animateScrollStep(
                        iv,
                        index,
                        animationTo,
                        latestOffset,
                        isScrolling,
                        forward,
                        continueBySingleStepDistance,
                        animationStepCount,
                        targetCenterOffsetPx,
                        animationState,
                        scope
                    )
                },
                2
            )
            // This count is what lets animateScrollStep make its jump from the second step
            // onwards.
            animationStepCount.r++
        }
    } catch (snap: bj4) {
        // The snap animation starts from the state carried by the bj4 and targets the remaining
        // distance. SnapScrollStep applies the offsets, and d(index) then lands exactly on the
        // item.
        val snapState = yh1.c(snap.b(), 0f, 0f, 30)
        val snapTarget = snap.a()
        val snapOffset = h07()
        val sequential = snapState.i() != 0f
        i88.h(snapState, snapTarget, null, sequential, SnapScrollStep(snapTarget, snapOffset, iv), 2)
        iv.d(index)
    }
}

/** Creates a [ke] that draws into a new [Canvas] over [image]. */
fun createRecordingCanvas(image: qh): ke {
    le.b
    return ke().apply { v(Canvas(rh.a(image))) }
}

/**
 * Walks from view up through its parents and returns the first yb9 stored under the
 * compose_view_saveable_id_tag tag, or null when none is found.
 */
fun findTagOwner(view: View): yb9? {
    var current: View? = view

    while (current != null) {
        val owner = current.getTag(R.id.compose_view_saveable_id_tag) as? yb9
        if (owner != null) return owner

        // A parent that is not a View, such as the root's parent, makes current null and ends the
        // loop.
        val parent: ViewParent? = lu.h(current)
        current = parent as? View
    }
    return null
}

/** Wraps the lines of [reader] in a [jx1]. */
fun lineSequence(reader: BufferedReader): jx1<String> = jx1(x05(reader))

/**
 * Copies the reader in chunks of 8192 characters until read returns a negative count. An empty
 * reader gives an empty string.
 */
@Throws(IOException::class)
fun readText(reader: BufferedReader): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var read = reader.read(buffer)
    while (read >= 0) {
        writer.write(buffer, 0, read)
        read = reader.read(buffer)
    }
    return writer.toString()
}

/**
 * Returns true for any member of knownAtomTypes, for any value whose top 24 bits match one prefix,
 * and for one further value only when underMeta is true.
 */
private fun isKnownAtom(atom: Int, underMeta: Boolean): Boolean {
    // Any brand starting with "3gp".
    if (atom ushr 8 == 3368816) {
        return true
    }
    // "heic", only when allowed by the caller.
    if (atom == 1751476579 && underMeta) {
        return true
    }
    for (known in knownAtomTypes) {
        if (known == atom) {
            return true
        }
    }
    return false
}

/**
 * Reads 8-byte size-and-type headers from the start of input, moves into some container boxes,
 * skips the payload of others and inspects one type's entry list. It returns an error result,
 * oq4.c, a da4 value, or null when the input looks acceptable.
 */
@Throws(IOException::class)
private fun parseAtoms(
    input: ub3,
    inMetaBox: Boolean,
    underMeta: Boolean
): uy7? {
    val contentLength = input.getLength()
    val hasContentLength = contentLength != -1L
    // The search window is the content length when it is known and at most 4096, otherwise 4096.
    // For example, an unknown length of -1 gives 4096 and a length of 1000 gives 1000.
    var fileEndPosition = (if (hasContentLength && contentLength <= 4096) contentLength else 4096L).toInt()
    var position = 0

    val atomHeader = jc6(64)

    var hasOptimizedAtomLayout = false
    var isAtomSupported = false

    while (position < fileEndPosition) {
        atomHeader.S(8)

        // With allowEndOfInput set, reaching the end returns false instead of throwing, and the
        // scan stops.
        if (!input.e(atomHeader.e(), /* offset= */ 0, 8, /* allowEndOfInput= */ true)) {
            break
        }

        var atomSize = atomHeader.K()
        val atomType = atomHeader.t()
        val headerSize: Int
        // A size of 1 means a 64-bit size follows in the next 8 bytes, which makes the header 16
        // bytes long.
        if (atomSize == 1L) {
            input.a(
                8,
                8,
                atomHeader.e()
            )
            headerSize = 16
            atomHeader.U(16)
            atomSize = atomHeader.C()
        } else {
            // A size of 0 is stretched to the end of the input when the length is known. Otherwise
            // it stays 0 and is handled by the size check below.
            if (atomSize == 0L) {
                val endPosition = input.getLength()
                if (endPosition != -1L) {
                    atomSize = endPosition - input.j() + 8
                }
            }
            headerSize = 8
        }
        // A size smaller than its header yields an ov result. The one exception is a single type
        // with an 8-byte header, which is treated as header-only.
        if (atomSize < headerSize) {
            if (atomType != 1718773093 || headerSize != 8) {
                return ov(
                    atomType,
                    headerSize,
                    atomSize
                )
            }
            atomSize = headerSize.toLong()
        }
        position += headerSize
        // Two types widen the window by their own size, capped at the content length. The first of
        // them then continues straight into its children.
        if (atomType == 1836019574 || atomType == 1970628964) {
            // These atoms extend the range that is searched by their own size.
            fileEndPosition += atomSize.toInt()
            if (hasContentLength && fileEndPosition > contentLength) {
                fileEndPosition = contentLength.toInt()
            }
            if (atomType == 1836019574) {
                continue
            }
        }
        // Container atoms: continue with their children.
        if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
            continue
        }
        // Either of these types ends the scan, and the flag it sets decides the da4 result below.
        if (atomType == 1836019558 || atomType == 1836475768) {
            hasOptimizedAtomLayout = true
            break
        }
        if (atomType == 1835295092) {
            isAtomSupported = true
        }

        val isAtomTooLarge =
            (atomType == 1937007212 && atomSize > 1_000_000)

        // The scan stops when the box would reach the window end. For example, a position of 100
        // after the header, a size of 40, a header of 8 and an end of 120 gives 132 >= 120.
        if (isAtomTooLarge || position + atomSize - headerSize >= fileEndPosition) {
            break
        }

        val skipAtom = (atomSize - headerSize).toInt()
        position += skipAtom
        // This payload is read whole: first a brand, then 4 skipped bytes, then 4-byte entries. A
        // 24-byte payload gives 4 entries, and a payload under 8 bytes returns ov.
        if (atomType == 1718909296) {
            if (skipAtom < 8) {
                return ov(atomType, 8, skipAtom.toLong())
            }
            atomHeader.S(skipAtom)
            input.a(0, skipAtom, atomHeader.e())
            val brand = atomHeader.t()
            if (isKnownAtom(brand, underMeta)) {
                isAtomSupported = true
            }
            atomHeader.W(4)
            val remainingEntries = (atomHeader.a() / 4)
            // Entries are checked only while nothing is yet known. If none is known, u39 returns
            // them together with the brand.
            val minorVersions = if (!isAtomSupported && remainingEntries > 0) IntArray(remainingEntries) else null
            if (minorVersions != null) {
                for (i in 0 until remainingEntries) {
                    minorVersions[i] = atomHeader.t()
                    if (isKnownAtom(minorVersions[i], underMeta)) {
                        isAtomSupported = true
                        break
                    }
                }
            }
            if (!isAtomSupported) {
                return u39(
                    minorVersions, brand
                )
            }
            continue
        }
        // Any other box has its payload skipped with k so that the next header can be read.
        if (skipAtom != 0) {
            input.k(skipAtom)
        }
    }
    // Without any known type the result is oq4.c. If hasOptimizedAtomLayout disagrees with
    // inMetaBox, the result is one of two da4 values; otherwise it is null.
    if (!isAtomSupported) {
        return oq4.c
    } else if (inMetaBox != hasOptimizedAtomLayout) {
        return if (hasOptimizedAtomLayout) da4.b else da4.c
    }

    return null
}

@Throws(IOException::class)
fun sniffAtoms(input: kg2): uy7? {
    // inMetaBox is set and underMeta is cleared, so the one type that isKnownAtom accepts under
    // underMeta is not accepted here.
    return parseAtoms(input, /* inMetaBox= */ true, /* underMeta= */ false)
}

@Throws(IOException::class)
fun sniffAtomsWithFlag(
    input: ub3,
    underMeta: Boolean
): uy7? {
    // inMetaBox is cleared here, so any scan that ends on one of the two layout-flag types returns
    // da4.b.
    return parseAtoms(input, /* inMetaBox= */ false, underMeta)
}

/**
 * Returns the spec of the current motion scheme that belongs to [tokens].
 */
fun getMotionSpec(tokens: MotionSchemeKeyTokens, composer: rp1): cf3? {
    // The motion scheme is read from the composer, and token ordinals 0 to 5 each map to one
    // accessor. Any other ordinal calls it4.a() and yields null.
    val motionScheme = composer.G(jb5.a())
    return when (tokens.ordinal) {
        0 -> motionScheme.f()
        1 -> motionScheme.a()
        2 -> motionScheme.c()
        3 -> motionScheme.b()
        4 -> motionScheme.e()
        5 -> motionScheme.d()
        else -> {
            it4.a()
            null
        }
    }
}
