/*
 * Binds a fixed list of SocialNetwork entries into item_social_network rows in one of two layouts:
 * full-width rows with a name label, or tiles sized by R.dimen.dimen_48 on both sides.
 * onCreateViewHolder inflates a generic data binding, and onBindViewHolder fills the icon from a
 * bundled drawable or a downloaded SVG, sizes and spaces the row, flips it vertically and tints
 * the icon white. Clicks go to onItemClick, which callers assign after construction.
 */
package com.prilavel.login.presentation.socials

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.login.SvgImageDownloader
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ItemSocialNetworkBinding

class SocialNetworkAdapter(
    private val socialNetworks: List<SocialNetwork>,
    private val layoutType: LayoutType
) : RecyclerView.Adapter<SocialNetworkAdapter.SocialNetworkViewHolder>() {
    /**
     * Optional click callback; while it is null, row clicks do nothing.
     */
    var onItemClick: ((SocialNetwork) -> Unit)? = null

    enum class LayoutType {
        LINEAR, FLEX
    }

    class SocialNetworkViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return socialNetworks.size
    }

    override fun onBindViewHolder(holder: SocialNetworkViewHolder, position: Int) {
        val socialNetwork = socialNetworks[position]
        with(holder.binding) {
            // The holder keeps a plain ViewDataBinding, so a row whose binding is not
            // ItemSocialNetworkBinding is left as it is.
            if (this is ItemSocialNetworkBinding) {
                this.socialNetwork = socialNetwork

                // A null or empty imageUrl falls back to the bundled drawable; otherwise the icon
                // is loaded from that URL.
                if (socialNetwork.imageUrl.isNullOrEmpty()) {
                    ivIcon.setImageDrawable(socialNetwork.image)
                } else {
                    SvgImageDownloader().loadImage(
                        ivIcon.context,
                        ivIcon,
                        Uri.parse(socialNetwork.imageUrl)
                    )
                }

                // onItemClick is read when the click happens, not at bind time, so a callback
                // assigned after binding still receives the click.
                root.setOnClickListener {
                    onItemClick?.run {
                        this(socialNetwork)
                    }
                }

                val resources = root.context.resources
                // The cast assumes RecyclerView layout params. They are changed and reassigned on
                // every bind, so a recycled row gets size and margins for the current layoutType.
                val layoutParams = root.layoutParams as RecyclerView.LayoutParams
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_48)

                when (layoutType) {
                    LayoutType.LINEAR -> {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.setMargins(
                            resources.getDimensionPixelSize(R.dimen.dimen_0),
                            resources.getDimensionPixelSize(R.dimen.dimen_0),
                            resources.getDimensionPixelSize(R.dimen.dimen_0),
                            resources.getDimensionPixelSize(R.dimen.dimen_16)
                        )
                        // An empty name hides the label instead of leaving a blank gap.
                        if (socialNetwork.name.isNotEmpty()) {
                            tvName.text = socialNetwork.name
                            tvName.visibility = View.VISIBLE
                        } else {
                            tvName.visibility = View.GONE
                        }
                    }

                    LayoutType.FLEX -> {
                        // Tiles have margins of dimen_12 on each side and dimen_16 below; tvName
                        // is not changed in this branch.
                        layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_48)
                        layoutParams.setMargins(
                            resources.getDimensionPixelSize(R.dimen.dimen_12),
                            resources.getDimensionPixelSize(R.dimen.dimen_0),
                            resources.getDimensionPixelSize(R.dimen.dimen_12),
                            resources.getDimensionPixelSize(R.dimen.dimen_16)
                        )
                    }
                }
                root.layoutParams = layoutParams
                // the list is mirrored (scaleY -1); its rows are turned back
                root.scaleY = -1f
                // SRC_IN keeps only the icon's shape and paints it white, for both drawable and
                // SVG icons.
                ivIcon.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_IN)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialNetworkViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot false, RecyclerView attaches the row itself; the parent still provides
        // the layout params that onBindViewHolder casts.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater,
            R.layout.item_social_network,
            parent,
            false
        )
        return SocialNetworkViewHolder(binding)
    }
}
