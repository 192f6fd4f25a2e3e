/*
 * A MenuItem with no state. Every getter reports nothing (null, 0 or false), every setter ignores
 * its argument, and each setter that returns a MenuItem returns null.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

final class EmptyMenuItem implements MenuItem {
   @Override
   public final boolean collapseActionView() {
      // Reports that no action view was collapsed or expanded, since the item has none to change.
      return false;
   }

   @Override
   public final boolean expandActionView() {
      return false;
   }

   @Override
   public final ActionProvider getActionProvider() {
      return null;
   }

   @Override
   public final View getActionView() {
      return null;
   }

   @Override
   public final char getAlphabeticShortcut() {
      // Returns the char with code 0; getNumericShortcut does the same.
      return 0;
   }

   @Override
   public final int getGroupId() {
      // Group id, item id and order are all 0, so several of these items cannot be told apart by
      // these values.
      return 0;
   }

   @Override
   public final Drawable getIcon() {
      // Icon, intent, menu info, action view and action provider are all null, so a caller must
      // check for null before using them.
      return null;
   }

   @Override
   public final Intent getIntent() {
      return null;
   }

   @Override
   public final int getItemId() {
      return 0;
   }

   @Override
   public final ContextMenu.ContextMenuInfo getMenuInfo() {
      return null;
   }

   @Override
   public final char getNumericShortcut() {
      return 0;
   }

   @Override
   public final int getOrder() {
      return 0;
   }

   @Override
   public final SubMenu getSubMenu() {
      return null;
   }

   @Override
   public final CharSequence getTitle() {
      // Both titles are null, not an empty string, so code that reads the title's length must
      // check for null first.
      return null;
   }

   @Override
   public final CharSequence getTitleCondensed() {
      return null;
   }

   /**
    * Matches getSubMenu returning null.
    */
   @Override
   public final boolean hasSubMenu() {
      return false;
   }

   @Override
   public final boolean isActionViewExpanded() {
      return false;
   }

   @Override
   public final boolean isCheckable() {
      return false;
   }

   @Override
   public final boolean isChecked() {
      return false;
   }

   /**
    * Disabled and hidden: isEnabled and isVisible both return false, as do isCheckable and
    * isChecked.
    */
   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean isVisible() {
      return false;
   }

   @Override
   public final MenuItem setActionProvider(ActionProvider provider) {
      // Setters return null, not this item, so a chained call such as setTitle(t).setIcon(i) fails
      // with a NullPointerException.
      return null;
   }

   @Override
   public final MenuItem setActionView(View view) {
      return null;
   }

   @Override
   public final MenuItem setAlphabeticShortcut(char shortcut) {
      return null;
   }

   @Override
   public final MenuItem setCheckable(boolean checkable) {
      return null;
   }

   @Override
   public final MenuItem setChecked(boolean checked) {
      return null;
   }

   @Override
   public final MenuItem setEnabled(boolean enabled) {
      return null;
   }

   @Override
   public final MenuItem setIcon(Drawable icon) {
      return null;
   }

   @Override
   public final MenuItem setIntent(Intent intent) {
      return null;
   }

   @Override
   public final MenuItem setNumericShortcut(char shortcut) {
      return null;
   }

   @Override
   public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
      return null;
   }

   @Override
   public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
      return null;
   }

   @Override
   public final MenuItem setShortcut(char numericShortcut, char alphaShortcut) {
      return null;
   }

   /**
    * The only void setter, and it has no effect.
    */
   @Override
   public final void setShowAsAction(int actionEnum) {
   }

   @Override
   public final MenuItem setShowAsActionFlags(int actionEnum) {
      return null;
   }

   @Override
   public final MenuItem setTitle(int title) {
      return null;
   }

   @Override
   public final MenuItem setTitleCondensed(CharSequence title) {
      return null;
   }

   @Override
   public final MenuItem setVisible(boolean visible) {
      return null;
   }

   @Override
   public final MenuItem setActionView(int resId) {
      return null;
   }

   @Override
   public final MenuItem setIcon(int iconRes) {
      return null;
   }

   @Override
   public final MenuItem setTitle(CharSequence title) {
      return null;
   }

   /**
    * The constructor sets nothing, since the class has no fields.
    */
   public EmptyMenuItem() {
   }
}
