/*
 * Click listener that stores an index, a view holder and a flag when it is built, and on every
 * click passes them with the clicked view to ColorViewHolder.bindClick.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.edit_theme.model.ColorViewHolder;

public final class ColorViewHolderClickListener implements View.OnClickListener {
    public final boolean flag;
    public final ColorViewHolder holder;
    public final int index;

    public ColorViewHolderClickListener(int index, ColorViewHolder colorViewHolder, boolean flag) {
        this.flag = flag;
        this.holder = colorViewHolder;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorViewHolder.bindClick(this.flag, this.index, this.holder, view);
    }
}
