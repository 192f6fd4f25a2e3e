/*
 * A settings screen for picking the light, dark or system theme and a primary color from a
 * horizontal strip of color swatches. Each radio button listener writes the choice to
 * PreferencesManager and posts EventThemeChange. Between onStartImpl and onStopImpl the fragment
 * is itself on the EventBus and repaints when theme or color events arrive. The swatch list shares
 * one ordering: the default primary color at index 0, a picker entry stored as 0 at index 1, then
 * the saved colors, which are persisted as a comma-separated string. Tapping the picker opens the
 * color screen through EditThemeActivity, and tapping any other swatch posts EventColorSelected.
 */
package com.prilavel.gui.fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.activities.EditThemeActivity;
import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventColorSelected;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class EditThemeFragment extends com.vc.gui.fragments.EditThemeFragment implements ThemeChangeListener {

    RadioGroup themeRG;
    RadioButton themeLightRB;
    RadioButton themeDarkRB;
    RadioButton themeSystemRB;
    RecyclerView recyclerViewColors;
    ColorRecyclerAdapter adapter;
    List<Integer> savedColors;

    ConstraintLayout viewContainer;

    public void initRecycler() {
        // Rebuilds the list from scratch each time. For example, a stored string "5,7," becomes
        // [default primary, 0, 5, 7]. An empty stored string splits to a single empty item, which
        // the isEmpty check skips. A non-numeric item makes Integer.parseInt throw.
        savedColors = new ArrayList<>();
        //first - default color for user
        savedColors.add(ContextCompat.getColor(requireContext(), R.color.Primary));
        // The 0 marks the picker slot: bind draws the picker icon for 0, and onBindViewHolder
        // wires position 1 to the picker, so this entry must stay at index 1.
        savedColors.add(0); //item for picking
        PreferencesManager manager = new PreferencesManager(requireContext());
        String savedColorsString = manager.getSavedColors();
        String[] savedColorsItems = savedColorsString.split(",");
        for (String child: savedColorsItems) {
            if (child != null && !child.isEmpty())
                savedColors.add(Integer.parseInt(child));
        }
        recyclerViewColors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The 16 is applied in raw pixels on every side, so two neighbouring swatches end up 32
        // pixels apart.
        recyclerViewColors.addItemDecoration(new ItemDecorator(16));
        adapter = new ColorRecyclerAdapter(savedColors);
        recyclerViewColors.setAdapter(adapter);
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters declared on the root in XML are not
        // applied.
        final View view = inflater.inflate(R.layout.fragment_edit_theme, null);
        themeLightRB = view.findViewById(R.id.themeLightRB);
        themeDarkRB = view.findViewById(R.id.themeDarkRB);
        themeSystemRB = view.findViewById(R.id.themeSystemRB);
        recyclerViewColors = view.findViewById(R.id.recyclerColors);
        themeRG = view.findViewById(R.id.themeRG);
        viewContainer = view.findViewById(R.id.container);
        return view;
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange event) {
        setTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // In landscape the container is given new params that make it fill its parent in both
        // directions.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // The fragment registers before repainting, so a theme change posted after this point is
        // not missed.
        subscribe();
        setTheme();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        unsubscribe();
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        PreferencesManager manager = new PreferencesManager(requireContext());
        // The buttons share one RadioGroup, so checking one unchecks the previous one, whose
        // listener then runs its else branch and removes its tick. The checked button gets a
        // tinted tick drawable on its right, and its theme key is saved.
        themeLightRB.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_pressed);
                PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.TextBlackColor), PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(filter);
                themeLightRB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                manager.setTheme("THEME_LIGHT");
                manager.setUseSystemTheme(false);
                EventBus.getDefault().post(new EventThemeChange());
            } else {
                themeLightRB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
        themeDarkRB.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_pressed);
                // The dark option's tick is tinted TextWhiteColor, while the light and system
                // options use TextBlackColor.
                PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.TextWhiteColor), PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(filter);
                themeDarkRB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                manager.setTheme("THEME_DARK");
                manager.setUseSystemTheme(false);
                EventBus.getDefault().post(new EventThemeChange());
            } else {
                themeDarkRB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
        themeSystemRB.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_pressed);
                PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.TextBlackColor), PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(filter);
                themeSystemRB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                // The system option stores an empty theme key and sets the use-system flag. The
                // light and dark options clear that flag.
                manager.setTheme("");
                manager.setUseSystemTheme(true);
                EventBus.getDefault().post(new EventThemeChange());
            } else {
                themeSystemRB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
        // The system option is made visible only on Android 10 (Q) and later. Otherwise it keeps
        // the visibility given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            themeSystemRB.setVisibility(View.VISIBLE);
        }
        // The listeners are attached above before this initial check, so setting the saved state
        // here also runs a listener. That listener writes the same preference again and posts
        // EventThemeChange. If neither helper reports a match, no button is checked.
        if (manager.isSystemTheme())
            themeSystemRB.setChecked(true);
        else if(ThemeHelper.isLightTheme(true))
            themeLightRB.setChecked(true);
        else if(ThemeHelper.isDarkTheme(true))
            themeDarkRB.setChecked(true);
        // Above the default font scale, the buttons are stacked vertically instead of side by
        // side.
        if (requireContext().getResources().getConfiguration().fontScale > 1f)
        {
            themeRG.setOrientation(LinearLayout.VERTICAL);
        }
        // This runs last because it needs recyclerViewColors, which is looked up in
        // onCreateViewImpl.
        initRecycler();
    }

    /**
     * The cast requires the host activity to be EditThemeActivity. Any other host makes it throw
     * ClassCastException.
     */
    public void openColorPicker() {
        ((EditThemeActivity) getActivity()).showColorActivity();
    }

    /**
     * The adapter holds the fragment's savedColors list by reference, so changes made in
     * updateSavedColors appear after notifyDataSetChanged.
     */
    private class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        private java.util.List<Integer> colors = new ArrayList<>();

        public ColorRecyclerAdapter(List<Integer> colors) {
            this.colors = colors;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item is inflated with the application context and no parent view.
            return new ColorViewHolder(LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(R.layout.color_view_holder, null));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            holder.bind(colors.get(position));
            // Position 1 is always the picker slot. Every other click listener captures its
            // position at bind time and posts the color at that position.
            if (position == 1) {
                holder.setOnClickListener(view -> {
                    openColorPicker();
                });
            } else {
                holder.setOnClickListener(view -> {
                    EventBus.getDefault().post(new EventColorSelected(colors.get(position)));
                });
            }
        }
    }

    /**
     * The holder paints one swatch. A value of 0 shows the picker icon. The color that matches the
     * stored primary color gets the selected background, and any other color gets the plain
     * background.
     */
    private class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorIV);
        }

        public void bind(int color) {
            if (color == 0) {
                colorView.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_colors));
            } else {
                // The preferences are read on every bind, so rebinding after a color selection
                // moves the selected mark to the new primary color.
                if (color == new PreferencesManager(requireContext()).getPrimaryColor()) {
                    LayerDrawable drawable = (LayerDrawable) VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.color_item_background_selected);
                    // Only the first layer of the selected background is tinted. SRC_IN keeps that
                    // layer's shape and replaces its pixels with the color, and the remaining
                    // layers keep their own colors.
                    drawable.getDrawable(0).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    colorView.setBackground(drawable);
                } else {
                    Drawable bgDrawable = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.color_item_background);
                    bgDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    colorView.setBackground(bgDrawable);
                }
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            colorView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Adds the same margin on all four sides of every item.
     */
    public class ItemDecorator extends RecyclerView.ItemDecoration {

        private final int margin;

        public ItemDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (outRect != null) {
                outRect.left = margin;
                outRect.top = margin;
                outRect.right = margin;
                outRect.bottom = margin;
            }
        }
    }

    /**
     * The interface's default setTheme runs first, and then the container background is repainted
     * with the current background color.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        viewContainer.setBackgroundColor(getBackgroundColor());
    }

    public void subscribe() {
        // The isRegistered checks keep register and unregister from running twice, because
        // EventBus throws if the same subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Inserts the color at index 2 and keeps at most six entries, which means at most four saved
     * colors. For example, [P,0,a,b,c,d] plus x becomes [P,0,x,a,b,c,d], is trimmed to
     * [P,0,x,a,b,c] and is stored as "x,a,b,c,". The contains check looks at the whole list, so a
     * color equal to the default primary is never stored.
     */
    public void updateSavedColors(int color) {
        if(savedColors.contains(color))
            return;
        savedColors.add(2, color);
        if(savedColors.size() > 6)
            savedColors.subList(6, savedColors.size()).clear();
        adapter.notifyDataSetChanged();
        // The trailing comma this loop leaves is dropped when initRecycler splits the string.
        String saveColorsString = "";
        for (Integer savedColor : savedColors.subList(2, savedColors.size())) {
            saveColorsString += savedColor + ",";
        }
        new PreferencesManager(requireContext()).saveColors(saveColorsString);
    }

    /**
     * The fragment repaints and rebinds the swatches so the selected mark follows the new primary
     * color. The color is added to the saved list only when the event says it should be saved.
     */
    @Subscribe
    public void onEventMainThread(EventColorSelected event) {
        setTheme();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (event.isSaved()) {
            updateSavedColors(event.getColor());
        }
    }
}
