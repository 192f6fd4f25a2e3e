/*
 * Java handle to a native layout object that places peer video cells on the screen. Instances are
 * made by NewInstance, which calls native Create and then sets the screen area from a static cache
 * of the display size, filled from the WindowManager on first use. Nearly every instance method
 * forwards to a private native method together with the stored pointer m_CInstance; close, run
 * from finalize, destroys the native object once and zeroes the pointer. Private static callbacks
 * turn native notifications into sticky AsyncEvent posts. The Java peer list m_Peers changes only
 * in SetPeers.
 */
package com.vc.jnilib.data;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prilavel.media.R;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventGfxLayout;
import com.vc.events.EventUserCellChanged;
import com.vc.events.EventUserSelectionChanged;
import com.vc.events.layout.EventPeerVideoSource;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.model.VCEngine;

import java.util.ArrayList;

import unnamed.ServiceLocator;

public class GfxLayout
{
    // Sites
    public final static int NONE      = 0;

    // Show/Hide sites
    public final static int HIDE_TO_LEFT  = 1;
    public final static int HIDE_TO_RIGHT = 2;
    /**
     * The numbers are not grouped by direction: hiding uses 1, 2 and 5, and showing uses 3, 4 and
     * 6.
     */
    public final static int HIDE_TO_DEEP  = 5;
    public final static int SHOW_FROM_LEFT  = 3;
    public final static int SHOW_FROM_RIGHT = 4;
    public final static int SHOW_FROM_DEEP  = 6;
    public final static int MERGE = 7;

    // Video fit modes
    public final static int FIT_EXACT      = 1;
    public final static int FIT_AS_4_3     = 2;
    public final static int FIT_BY_MAX_SIDE= 3;
    public final static int FIT_STRETCH    = 4;
    public final static int FIT_ORIGINAL   = 5;

    // Predefined Z-Orders
    public final static int MIN_Z    = 0;
    public final static int LOWER_Z  = 4;
    public final static int DEFAULT_Z= 5;
    public final static int UPPER_Z  = 6;
    public final static int MAX_Z    = 10;

    // Video-source statuses (see native code)
    public final static int VPS_OK                   = 0;
    public final static int VPS_NO_OTHER_PARTICIPANTS= 1;
    public final static int VPS_NO_VIDEO_FROM_PARTICIPANTS= 2;
    public final static int VPS_NO_PARTICIPANTS_ON_PODIUM = 3;
    public final static int VPS_NO_OTHER_PARTICIPANTS_ON_PODIUM = 4; // On podium only one self
    public final static int VPS_PARTICIPANTS_IN_WAITING_ROOM    = 5;

    /**
     * Address of the native layout object. close resets it to 0, and after that close skips
     * Destroy.
     */
    private long m_CInstance = 0;

    /**
     * Java-side peer list, replaced only by SetPeers. AddPeer, AddPeers and the RemovePeer methods
     * change only the native layout, so GetPeers and GetPeersCount can differ from the native
     * cells.
     */
    private ArrayList<String> m_Peers = new ArrayList<String>();

    /**
     * Shared by all layouts. A width or height of 0 means the screen size has not been read yet.
     */
    private static DisplayMetrics m_LastKnownMetrics = new DisplayMetrics();

    /* Predefined page-layouts */
    public final static int PAGE_CUSTOM = 0;      // custom page
    public final static int PAGE_CONTENT = 1;     // gallery
    public final static int PAGE_VAD = 2;           // voice activated detection mode
    public final static int PAGE_CONFERENCE = 3; // conference page

    public static GfxLayout NewInstance(String id){
        // call JNI create instance
        GfxLayout l = Create(id);

        // reuse cached screen size if it is already known
        if (m_LastKnownMetrics.widthPixels != 0 && m_LastKnownMetrics.heightPixels != 0)
        {
            // Once both cached sides are nonzero, each new layout reuses them without another
            // WindowManager lookup. NewInstance never reads the size again after that.
            l.SetScreenArea(new Rect(0, 0, m_LastKnownMetrics.widthPixels, m_LastKnownMetrics.heightPixels));
            return l;
        }

        // First call only: reads the screen size through ScreenValueGetter and stores it in the
        // static cache for later layouts.
        final WindowManager wm = (WindowManager) ServiceLocator.getService(Context.WINDOW_SERVICE);
        m_LastKnownMetrics.widthPixels = ScreenValueGetter.getScreenWidth(wm);
        m_LastKnownMetrics.heightPixels = ScreenValueGetter.getScreenHeight(wm);
        l.SetScreenArea(new Rect(0, 0, m_LastKnownMetrics.widthPixels, m_LastKnownMetrics.heightPixels));
        return l;
    }

    public static GfxLayout NewInstance(String id, String[] peer_ids){
        // Goes through NewInstance(id) so the screen area is set before the peers are added
        // natively; m_Peers stays empty here.
        GfxLayout l = NewInstance(id);
        l.AddPeers(peer_ids);
        return l;
    }

    public static GfxLayout NewInstance(String id, ArrayList<String> peers){
        GfxLayout l = NewInstance(id);
        l.AddPeers(peers);
        return l;
    }

    /**
     * Private, so code outside this class cannot build a layout from a raw pointer directly.
     */
    private GfxLayout(long newInstance){
        m_CInstance = newInstance;
    }
    /*
     * Add peer to layout. GfxUserCell with assigned peerId will be created
     */
    public void AddPeer(String peerId){ AddPeer(m_CInstance, peerId); }

    public void AddPeers(String[] peer_ids){ AddPeersArray(m_CInstance, peer_ids); }

    public void ForceEvenly(boolean value){
        ForceEvenly(m_CInstance, value);
    }

    public GfxUserCell GetCell(String id){
        return GetCell(m_CInstance, id);
    }

    public GfxUserCell[] GetCells(){
        return GetCells(m_CInstance);
    }

    public String GetId(){
        return GetId(m_CInstance);
    }

    /**
     * Package-private accessor for the native pointer, which is 0 once the layout is closed.
     */
    long GetInstancePtr(){ return m_CInstance; }

    public int GetPageNumber(){
        return GetPageNumber(m_CInstance);
    }
    public int GetPageType(){
        return GetPageType(m_CInstance);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter m_Peers.
     */
    public ArrayList<String> GetPeers(){ return m_Peers;}

    public int GetPeersCount(){
        return m_Peers.size();
    }

    public int GetVADPageState (){
        return GetVADPageState(m_CInstance);
    }

    public void RemoveAll(){
        RemoveAll(m_CInstance);
    }

    public void RemovePeer(String id){
        RemovePeer(m_CInstance, id);
    }

    public void RemovePeers(String[] peer_ids){ RemovePeersArray(m_CInstance, peer_ids); }

    public void SetCellFitMode(String peerId, int fitMode){ SetCellFitMode(m_CInstance, peerId, fitMode); }

    public void SetFitmode(int fitmode){ SetFitmode(m_CInstance, fitmode); }

    public void SetIndent(int i){
        SetIndent(m_CInstance, i);
    }

    public void SetManualMode(boolean mmode){
        SetManualMode(m_CInstance, mmode);
    }

    public void SetPageNumber(int pageNumber){
        SetPageNumber(m_CInstance, pageNumber);
    }
    public void SetPageType(int pageNumber){
        SetPageType(m_CInstance, pageNumber);
    }

    public void SetPeers(ArrayList<String> peerIds){
        // Keeps the caller's list by reference, then clears the native layout and adds every id
        // again. This order makes the native cells match peerIds afterwards.
        m_Peers = peerIds;
        RemoveAll();
        AddPeers(peerIds);
    }

    public void SetScreenArea(Rect r){
        SetScreenArea(m_CInstance, r);
    }

    public void SetUserCell(String id, Rect zone){
        SetUserCell(m_CInstance, id, zone);
    }

    public void Swap(String id1, String id2){
        Swap (m_CInstance, id1, id2);
    }

    /**
     * finalize runs on the garbage collector's schedule, if at all. It is the only caller of the
     * private close, so the native object is freed only here.
     */
    @Override
    public void finalize(){
        close();
    }

    private static void OnLayoutAnimationEnd(GfxLayout layout) {
        // Posts the layout object itself once the native animation ends.
        AsyncEvent.PostSticky(new EventGfxLayout(layout), false);
    }

    private static void OnLayoutAnimationStart() {
    }
    /*
    * Called from JNI layer when Video Source status changes
    * peerId - id of peer with changed status
    * newStatus - actual video source type
    * isOn - whether the video source is on
    * curMode - current slot render mode
    */
    private static void OnPeerVideoSource(String peerId, int newStatus, boolean isOn, int curMode) {
        // Converts the raw native ints into enums before posting; an out-of-range render mode
        // becomes AM_FULL through PeerSlotRenderMode.FromInt.
        AsyncEvent.PostSticky(new EventPeerVideoSource(
                peerId,
                VideoSourceType.FromInt(newStatus),
                isOn,
                PeerSlotRenderMode.FromInt(curMode)), false
        );
    }

    /*
     * Called from JNI layer when there is a user selection event coming from core lib (user cell double click/selection)
     * newSelection - selected user cell
     */

    private static void SelectionChanged(GfxUserCell newSelection) {
        // Relays the selected cell object passed in from the native side, unchanged, as a sticky
        // event.
        AsyncEvent.PostSticky(new EventUserSelectionChanged(newSelection), false);
    }

    /*
     * Called when user cell changes properties: position, size, selection etc.
     * changedCell - the changed cell
     */

    private static void UserCellChangedParameters(GfxUserCell changedCell) {
        AsyncEvent.PostSticky(new EventUserCellChanged(changedCell), false);
    }

    private void close()
    {
        // Zeroing the pointer after Destroy makes a repeat call do nothing, so each native object
        // is destroyed at most once.
        if(m_CInstance != 0){
            Destroy(m_CInstance);
            m_CInstance = 0;
        }
    }

    /*
     * JNI calls section
     */
    private native void AddPeer(long this_ptr, String peerId);
    private native void AddPeersArray(long this_ptr, String[] peer_ids);

    /**
     * Unlike SetPeers, this list overload leaves m_Peers unchanged.
     */
    public void AddPeers(ArrayList<String> peers){ AddPeersList(m_CInstance, peers); }
    private native void AddPeersList(long this_ptr, ArrayList<String> peer_ids);

    public void RemovePeers(ArrayList<String> peerIds) { RemovePeersList(m_CInstance,peerIds); }
    private native void RemovePeersList(long this_ptr, ArrayList<String> peer_ids);

    /*
    * Returns peer video source status (see VPS_ constants)
    */
    private native int GetVADPageState (long this_ptr);

    private native void ForceEvenly(long instance, boolean on_off);

    /**
     * Native count. The public GetPeersCount() does not call it and returns m_Peers.size()
     * instead.
     */
    private native int   GetPeersCount(long this_ptr);

    private native GfxUserCell  GetCell(long this_ptr, String name);
    private native GfxUserCell[]  GetCells(long this_ptr);
    private native int       GetPageNumber(long this_ptr);
    private native int       GetPageType(long this_ptr);
    private native String    GetId(long this_ptr);

    private native void SetIndent(long this_ptr, int i);
    private native void SetManualMode(long this_ptr, boolean on_off);

    /*
     * Return total number of renderers obtained by all local participants
     */
    public static native  int GetTotalRenderersCount();

    /*
     * Returns list with IDs of all peers
     */
    public static native ArrayList<String> GetTotalRenderersIds();

    public static native void RequestVADPageState ();
    private native void RemoveAll(long this_ptr);

    private native void RemovePeer(long this_ptr, String name);
    private native void RemovePeersArray(long this_ptr, String[] names);

    private native void Destroy(long this_ptr);
    private static native GfxLayout Create(String id);

    private native void Swap (long this_ptr, String id1, String id2);


    private native void SetCellFitMode(long this_ptr, String peerId, int fitMode);
    private native void SetFitmode(long this_ptr, int fitMode);

    private native void SetPageNumber(long this_ptr, int pageNumber);
    /**
     * Receives the value given to SetPageType, one of the PAGE_ constants, even though the
     * parameter is named pageNumber.
     */
    private native void SetPageType(long this_ptr, int pageNumber);

    private native void SetScreenArea(long this_ptr, Rect area);

    private native void SetUserCell(long this_ptr, String name, Rect zone);
}
