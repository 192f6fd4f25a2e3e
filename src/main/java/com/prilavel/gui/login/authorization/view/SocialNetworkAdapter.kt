/*
 * Fills a RecyclerView with a fixed list of SocialNetwork items, each shown as an
 * item_social_network data-binding row with an icon and a click callback. The icon is loaded from
 * imageUrl through SvgImageDownloader when one is set, otherwise from the item's own drawable. The
 * LayoutType given at construction sets every row's size and margins: LINEAR rows span the full
 * width and stack vertically, FLEX rows get a fixed width with side margins.
 */
package com.prilavel.gui.login.authorization.view

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.login.SvgImageDownloader
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.videochat.R as VideoChatResources
import com.prilavel.videochat.databinding.ItemSocialNetworkBinding

class SocialNetworkAdapter(
    private val socialNetworks: List<SocialNetwork>,
    private val layoutType: LayoutType
) :
    RecyclerView.Adapter<SocialNetworkAdapter.SocialNetworkViewHolder>() {

    /**
     * Read when the click happens, so setting it after rows are bound still takes effect; while it
     * is null, clicks do nothing.
     */
    var onItemClick: ((SocialNetwork) -> Unit)? = null

    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: SocialNetworkViewHolder, position: Int) {
        val socialNetwork = this.socialNetworks[position]
        // Only ItemSocialNetworkBinding rows are filled; a holder with any other binding type is
        // left untouched.
        when (val binding = holder.binding) {
            is ItemSocialNetworkBinding -> {
                binding.socialNetwork = socialNetwork

                val imageView = binding.ivIcon
                // An empty imageUrl counts as absent, so it falls back to the drawable too.
                if (!socialNetwork.imageUrl.isNullOrEmpty()) SvgImageDownloader()
                    .loadImage(imageView.context, imageView, Uri.parse(socialNetwork.imageUrl))
                else imageView.setImageDrawable(socialNetwork.image)
                binding.root.setOnClickListener {
                    this.onItemClick?.invoke(socialNetwork)
                }

                val resources = binding.root.context.resources
                // The cast works because onCreateViewHolder inflates with the RecyclerView as
                // parent, which gives the root RecyclerView layout params.
                val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
                // Both layout types share the same row height.
                layoutParams.height = resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_48)
                when (this.layoutType) {
                    LayoutType.LINEAR -> {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        // Linear rows only keep a bottom gap between items.
                        layoutParams.setMargins(
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_0),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_0),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_0),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_16)
                        )
                    }
                    LayoutType.FLEX -> {
                        layoutParams.width = resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_48)
                        // Flex rows add equal left and right margins so icons sit apart side by
                        // side.
                        layoutParams.setMargins(
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_12),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_0),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_12),
                            resources.getDimensionPixelSize(VideoChatResources.dimen.dimen_16)
                        )
                    }
                }
                // Assigning the params back applies the new size and margins to the row.
                binding.root.layoutParams = layoutParams
            }
        }
    }

    /**
     * Inflated against the parent without attaching, since the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialNetworkViewHolder =
        SocialNetworkViewHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                VideoChatResources.layout.item_social_network, parent, false, null
            )!!
        )

    override fun getItemCount(): Int = this.socialNetworks.count()

    /**
     * Keeps the generic ViewDataBinding, so onBindViewHolder checks its concrete type before using
     * it.
     */
    class SocialNetworkViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root)

    enum class LayoutType {
        LINEAR, FLEX
    }
}
