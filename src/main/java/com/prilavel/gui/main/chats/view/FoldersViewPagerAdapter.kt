/*
 * Supplies one chat-list page per folder to a ViewPager2. The folder list lives in an
 * AsyncListDiffer, which update fills only after checking that folder ids are unique.
 * createFragment reuses an instance from a cache keyed by folder id, and a fragment-lifecycle
 * callback drops that entry once its fragment is detached. The adapter must be built after the
 * host fragment's view exists, since it reads viewLifecycleOwner. It unregisters itself when that
 * view lifecycle is destroyed.
 */
package com.prilavel.gui.main.chats.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.utils.log.AppLogger
import unnamed.ErrorLogger

class FoldersViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment), DefaultLifecycleObserver {

    private val fragmentManager = fragment.childFragmentManager

    private val lifecycle = fragment.viewLifecycleOwner.lifecycle

    private val fragmentCache = mutableMapOf<String, Fragment>()

    /**
     * Contents count as equal whenever the ids match, so a list that only changes a folder's title
     * or other fields sends no change notification for that page.
     */
    private val differ: AsyncListDiffer<JniFolderDescription> =
        AsyncListDiffer(
            this,
            object : androidx.recyclerview.widget.DiffUtil.ItemCallback<JniFolderDescription>() {

                override fun areItemsTheSame(oldItem: JniFolderDescription, newItem: JniFolderDescription): Boolean {
                    return oldItem.FolderId == newItem.FolderId
                }

                override fun areContentsTheSame(oldItem: JniFolderDescription, newItem: JniFolderDescription): Boolean {
                    return oldItem.FolderId == newItem.FolderId
                }
            }
        )

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            val currentFragmentIndex = fragmentCache.entries.find { it.value == f }

            currentFragmentIndex?.key?.let {
                AppLogger.d(TAG, "The fragment with id $it is deleted")

                fragmentCache.remove(it)
            }
        }
    }

    private val folders: List<JniFolderDescription>
        get() = differ.currentList

    init {
        // Registered recursively, so fragments nested under the host's children also reach the
        // callback on detach; for them the lookup finds no cache entry and nothing is removed.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)

        lifecycle.addObserver(this)
    }

    override fun getItemCount(): Int = folders.size

    override fun createFragment(position: Int): Fragment {
        val folder = folders[position]

        val currentFragment = fragmentCache[folder.FolderId]

        return if (currentFragment == null) {
            AppLogger.d(TAG, "A new fragment is created in the ${folder.Title} folder with id ${folder.FolderId}")

            val new = ChatsListFragment.newInstance(folder.FolderId)

            fragmentCache[folder.FolderId] = new
            new
        } else {
            currentFragment
        }
    }

    /**
     * Must agree with getItemId so that FragmentStateAdapter can tell which saved fragments still
     * belong to a current folder and discard the rest.
     */
    override fun containsItem(itemId: Long): Boolean {
        return folders.any { it.idHashCode().toLong() == itemId }
    }

    override fun getItemId(position: Int): Long {
        return folders[position].idHashCode().toLong()
    }

    fun update(folders: List<JniFolderDescription>) {

        val allIds = folders.map { it.FolderId }

        val unique = allIds.toSet()

        // For ids [a, b, a] the set has 2 entries against 3 folders, so the error is reported and
        // the previous list stays shown.
        if (unique.size != folders.size) {
            ErrorLogger.report("FolderId must be unique!")

            return
        }

        differ.submitList(folders)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)

        lifecycle.removeObserver(this)
    }

    companion object {
        private const val TAG = "FoldersViewPagerAdapter"
    }
}
