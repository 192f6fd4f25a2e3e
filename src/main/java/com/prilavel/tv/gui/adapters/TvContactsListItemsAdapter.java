/*
 * Binds address-book peer items into TV contact cards in one of three modes. With empty search
 * text, rows get alphabetical letter headers. Otherwise they get search section headers and a
 * trailing server-search progress bar. The add-to-conference configuration additionally marks
 * participants and peers that have been picked. Each ViewHolder registers itself as the key and
 * click listener for its clickable views, and callOnClickListener routes those events by view id
 * to ItemClickKeyListener. State shared across binds includes searchText, which chooses the mode;
 * sortingHeaders, which grows as rows bind and shrinks in removeItem; and contactsList, which
 * addItem and removeItem mutate in place and updateContactsList replaces.
 */
package com.prilavel.tv.gui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.utils.TvAdaptersUtils;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitleItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;
import java.util.List;


public class TvContactsListItemsAdapter extends RecyclerView.Adapter<TvContactsListItemsAdapter.ViewHolder> {
    private final RecyclerView recyclerView;
    private final String serverAddress;
    /**
     * Unique header letters are collected in the order rows are first bound. Only
     * setGuiForAddressBook adds to this list and only removeItem removes from it;
     * updateContactsList leaves it unchanged.
     */
    public List<String> sortingHeaders = new ArrayList<>();
    private final Context context;
    private final AddressbookConfiguration configuration;
    private List<ABPeerItem> contactsList;
    private ItemClickKeyListener clickKeyListener;
    /**
     * An empty string means address-book mode; any other text switches binding to search mode.
     */
    private String searchText = "";
    /**
     * While this is false and the search text has at least three characters, the last row shows
     * the server-search progress bar.
     */
    public boolean serverSearchIsDone = false;

    public TvContactsListItemsAdapter(Context context, RecyclerView recyclerView, List<ABPeerItem> contactsList,
            AddressbookConfiguration configuration
    ) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.contactsList = contactsList;
        this.configuration = configuration;
        // The server address is read once here and later stripped from every displayed peer id.
        serverAddress = PreferencesManager.getInstance().getServerIp();
    }

    /**
     * The event is routed by the id of the view that received it. A view whose id matches none of
     * the four branches, such as the add-button container, reaches no callback, and nothing
     * happens without a listener.
     */
    private void callOnClickListener(View v, int position, int keyCode) {
        if (clickKeyListener == null) {
            return;
        }

        if (v.getId() == R.id.call_button_pseudo_contact) {
            clickKeyListener.onCallPseudoClickKey(position);
        } else if (v.getId() == R.id.chat_button_pseudo_contact) {
            clickKeyListener.onChatPseudoClickKey(position);
        } else if (v.getId() == R.id.add_button_pseudo_contact) {
            clickKeyListener.onAddPseudoClickKey(position);
        } else if (v.getId() == R.id.contact_container) {
            clickKeyListener.onContactItemClickKey(v, position, keyCode);
        }
    }

    private void contactFocusChangeActions(ViewHolder holder, boolean hasFocus, boolean isFederationCard,
            SpannableString nameText, SpannableString idText) {
        // Only the focus flag chooses between the selected and normal drawables and colours.
        int backgroundDrawable =
                hasFocus ? R.drawable.tv_contact_item_selected_background : R.drawable.tv_contact_item_background;
        int statusViewBackgroundColor =
                hasFocus ? R.color.tv_contact_item_selected_background_color : R.color.tv_contact_item_background_color;

        // устанавливаем фон и цвет фона в зависимости от фокуса
        holder.contactViewContainer.setBackground(context.getDrawable(backgroundDrawable));
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the same drawable resource.
        ViewHolder.getStatusView(holder).getBackground().mutate().setTint(context.getColor(statusViewBackgroundColor));

        // если мы в режиме добавления участников конференции и карточка была выбрана ранее
        // то мы меняем цвет фона на другой
        if (configuration == AddressbookConfiguration.ADD_TO_CONFERENCE && !hasFocus
                && ViewHolder.getSelectedImage(holder).getVisibility() == View.VISIBLE) {
            holder.contactViewContainer.getBackground()
                                       .mutate()
                                       .setTint(context.getColor(
                                               R.color.tv_contact_item_add_selected_background_color));
        }

        // Federation cards are skipped because their id field is hidden and their text is not
        // search output.
        if (!searchText.isEmpty() && !isFederationCard) {
            // если введен текст поиска и это не федеративная карточка,
            // то подсвечиваем найденный текст цветом, зависящим от фокуса
            setBackgroundForText(ViewHolder.getDisplayName(holder), nameText, hasFocus);
            setBackgroundForText(ViewHolder.getContactId(holder), idText, hasFocus);
        }
    }

    /**
     * Static with an explicit adapter so the focus listener can reach the adapter's context;
     * only the focused state decides the drawable.
     */
    public static void onFederationFocusChange(TvContactsListItemsAdapter adapter, View view, boolean hasFocus) {
        // если контакт получил фокус, то выделяем его, а если потерял, то убираем выделение
        int backgroundId =
                hasFocus ? R.drawable.tv_contact_item_selected_background : R.drawable.tv_contact_item_background;

        view.setBackground(adapter.context.getDrawable(backgroundId));
    }

    private void setBackgroundForText(TextView currentTextFiled, SpannableString text, boolean hasFocus) {
        int newColor = hasFocus ? R.color.tv_background_selected_text : R.color.tv_background_text;

        // The shared helper highlights occurrences of the current search text inside the given
        // spannable, using a colour that depends on focus.
        TvAdaptersUtils.setBackgroundTextForView(currentTextFiled, searchText, text, newColor);
    }

    private void setGuiForAddUsers(ViewHolder holder, ABPeerItem item) {
        // A peer already present in the conference participant storage counts as selected, which
        // is separate from being picked in this screen.
        boolean isSelected = ParticipantsStorage.INSTANCE.getParticipantById(item.getPeerId()) != null;
        ViewHolder.getSelectedImage(holder)
                  .setImageDrawable(context.getDrawable(
                          isSelected ? R.drawable.ic_card_checked_disable : R.drawable.ic_card_checked));

        // если участник уже в конференции, то запрещаем нажатие на него
        holder.contactMainContainer.setOnKeyListener(isSelected ? null : holder);
        holder.contactMainContainer.setOnClickListener(isSelected ? null : holder);

        if (isSelected) {
            // показываем иконку и выделяем фон контакта
            ViewHolder.getSelectedImage(holder).setVisibility(View.VISIBLE);
            holder.contactViewContainer.getBackground()
                                       .mutate()
                                       .setTint(context.getColor((R.color.tv_contact_item_add_selected_background_color)));
        } else {
            // если пользователь еще не добавлен, то проверяем, был ли он выбран ранее
            int newVisibility = SelectedPeersIdsHolder.getInstance().getSelectedItemsIds().contains(item.getPeerId())
                    ? View.VISIBLE : View.INVISIBLE;
            ViewHolder.getSelectedImage(holder).setVisibility(newVisibility);
            int newBackgroundColor = newVisibility == View.VISIBLE ? R.color.tv_contact_item_add_selected_background_color
                    : R.color.tv_contact_item_background_color;
            holder.contactViewContainer.getBackground()
                                       .mutate()
                                       .setTint(context.getColor(newBackgroundColor));
        }
    }

    /**
     * In address-book mode, a letter header appears whenever a row's first letter differs from the
     * previous row's. For example, with Anna, Alex and Boris, rows 0 and 2 show "A" and "B", and
     * row 1 hides its header.
     */
    private void setGuiForAddressBook(ViewHolder holder, ABPeerItem item, int position) {
        String itemCharacterForHeader = getSortingLetter(item);
        // Position 0 and a one-item list compare against an empty string, so no previous item is
        // read.
        String previousCharacterForHeader = position == 0 || contactsList.size() == 1 ? ""
                : getSortingLetter(contactsList.get(position - 1));

        TvAdaptersUtils.setAddUserButtonVisibility(holder.addButtonContainer, false);

        holder.sortingHeader.setText(itemCharacterForHeader);
        // показываем сортировочный заголовок, если он первый в списке или
        // предыдущий заголовок не совпадает с текущим
        if (position == 0 || !itemCharacterForHeader.equals(previousCharacterForHeader)) {
            // показываем заголовок и отображаем текущий текст
            holder.sortingHeader.setVisibility(View.VISIBLE);
            // Rebinding the same row repeats this path, so the contains check keeps each letter in
            // the list only once.
            if (!sortingHeaders.contains(itemCharacterForHeader)) {
                // добавляем заголовок в коллекцию уникальных заголовков, если он еще не существует
                sortingHeaders.add(itemCharacterForHeader);
            }
        } else {
            // иначе, просто скрываем заголовок для сортировки
            holder.sortingHeader.setVisibility(View.GONE);
        }
        // The progress bar is only for search mode, so it is always hidden here.
        ViewHolder.getServerSearchProgress(holder).setVisibility(View.GONE);
    }

    private void setGuiForSearch(ViewHolder holder, ABPeerItem item, int position) {
        // In search mode, the header comes from the item's title order value. Contacts and
        // server-search items show their section title; all other items hide it.
        if (item.getTitleOrderValue() == ABTitleItem.TitleType.CONTACTS.getOrderValue()) {
            holder.sortingHeader.setText(com.prilavel.media.R.string.tab_contacts);
            holder.sortingHeader.setVisibility(View.VISIBLE);
        } else if (item.getTitleOrderValue() == ABTitleItem.TitleType.SERVER_SEARCH.getOrderValue()) {
            holder.sortingHeader.setText(com.prilavel.media.R.string.current_server_str);
            holder.sortingHeader.setVisibility(View.VISIBLE);
        } else {
            holder.sortingHeader.setVisibility(View.GONE);
        }

        // For example, with search text "abc" the last row shows the bar until serverSearchIsDone
        // becomes true; with "ab" no row shows it.
        boolean showServerSearchProgressBar = position == contactsList.size() - 1
                && !serverSearchIsDone && searchText.length() >= 3;
        ViewHolder.getServerSearchProgress(holder)
                  .setVisibility(showServerSearchProgressBar ? View.VISIBLE : View.GONE);
    }

    private void setGuiForTypeContact(ViewHolder holder, ABPeerItem item, SpannableString nameText, SpannableString idText) {
        // для обычного контакта устанавливаем id и статус
        holder.itemView.setPadding(0, 0, 0, 0);

        // показываем id, скрытый для федеративной карточки
        ViewHolder.getContactId(holder).setVisibility(View.VISIBLE);
        ViewHolder.getContactId(holder).setText(idText);
        // The initial unfocused highlight of the match is applied; focus changes repaint it later
        // through contactFocusChangeActions.
        if (!searchText.isEmpty()) {
            setBackgroundForText(ViewHolder.getDisplayName(holder), nameText, false);
            setBackgroundForText(ViewHolder.getContactId(holder), idText, false);
        }

        // устанавливаем видимость и тип статуса
        ViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getStatusView(holder).setPeerItem(item);
        ViewHolder.getStatusView(holder)
                  .getBackground()
                  .mutate()
                  .setTint(context.getColor(R.color.tv_contact_item_background_color));

        // скрываем кнопки псевдоконтакта (вызов, чат, добавление)
        ViewHolder.getPseudoContactButtonsContainer(holder)
                  .setVisibility(View.GONE);
    }

    private void setGuiForTypeFederationContact(ViewHolder holder) {
        // для федеративной карточки делаем отступ сверху
        holder.itemView.setPadding(0, MeasurementsHelper.dpToPx(26), 0, 0);

        // скрываем ненужные нам уже view и показываем кнопки внешних контактов
        ViewHolder.getContactId(holder).setVisibility(View.GONE);
        ViewHolder.getStatusView(holder).setVisibility(View.GONE);
        ViewHolder.getPseudoContactButtonsContainer(holder)
                  .setVisibility(View.VISIBLE);

        // Each pseudo-contact button gets a focus listener that swaps its own background between
        // the selected and normal drawables.
        for (int i = 0; i < ViewHolder.getPseudoContactButtonsContainer(holder).getChildCount(); i++) {
            // устанавливаем слушатель фокуса для изменения фона
            ViewHolder.getPseudoContactButtonsContainer(holder)
                      .getChildAt(i)
                      .setOnFocusChangeListener((v, hasFocus) -> onFederationFocusChange(this, v, hasFocus));
        }
    }

    public void addItem(int position, ABPeerItem item) {
        // The list is mutated in place, so a list passed to the constructor also changes for its
        // owner.
        contactsList.add(position, item);
        notifyItemInserted(position);
    }

    public ABPeerItem getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public int getItemCount() {
        return contactsList != null ? contactsList.size() : 0;
    }

    public String getSortingLetter(ABPeerItem item) {
        // The first character of the display name, upper-cased, is the header letter; an empty
        // display name makes charAt(0) throw StringIndexOutOfBoundsException.
        return String.valueOf(item.getItemDisplayName().charAt(0)).toUpperCase();
    }

    public void markCardAsSelected(int position) {
        // Only a row that is currently laid out has a holder, so for an off-screen position
        // nothing changes.
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            // устанавливаем обратную видимость
            int oldVisibility =
                    ViewHolder.getSelectedImage(viewHolder).getVisibility() == View.INVISIBLE ? View.VISIBLE
                            : View.INVISIBLE;
            ViewHolder.getSelectedImage(viewHolder).setVisibility(oldVisibility);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ABPeerItem peerItem = contactsList.get(position);
        if (peerItem != null) {
            // The search text chooses between header styles before the shared card setup below.
            if (searchText.isEmpty()) {
                setGuiForAddressBook(holder, peerItem, position);
            } else {
                setGuiForSearch(holder, peerItem, position);
            }

            SpannableString displayNameText = SpannableString.valueOf(peerItem.getItemDisplayName());
            ViewHolder.getDisplayName(holder).setText(displayNameText);

            // если аватар у карточки существует, то устанавливаем параметры в ImageView
            ViewHolder.getContactAvatar(holder).setVisibility(peerItem.getAvatar() != null ? View.VISIBLE : View.GONE);
            if (peerItem.getAvatar() != null) {
                ViewHolder.getContactAvatar(holder).setImageBitmap(peerItem.getAvatar());
            }

            // убираем из id-строки адрес сервера, чтобы текст был коротким
            SpannableString contactIdText =
                    TvAdaptersUtils.removeServerAddressOnPeerId(SpannableString.valueOf(peerItem.getNormalizedPeerId()),
                            serverAddress);

            // Search-placeholder items are drawn as federation cards with action buttons instead
            // of an id and status.
            boolean hasValueFederationPeerItem =
                    peerItem.getItemType().equals(AddressBookItem.ItemType.SEARCH_PLACEHOLDER);
            if (!hasValueFederationPeerItem) {
                setGuiForTypeContact(holder, peerItem, displayNameText, contactIdText);
            } else {
                setGuiForTypeFederationContact(holder);
            }

            // устанавливаем цвет контейнера по умолчанию
            holder.contactViewContainer.setBackground(context.getDrawable(R.drawable.tv_contact_item_background));

            // при необходимости настраиваем логику для конфигураций
            if (configuration == AddressbookConfiguration.ADD_TO_CONFERENCE) {
                setGuiForAddUsers(holder, peerItem);
            }

            // устанавливаем слушатель фокуса, чтобы какой-то контакт выделялся
            holder.contactMainContainer.setOnFocusChangeListener(
                    (view, isFocus) -> contactFocusChangeActions(holder, isFocus, hasValueFederationPeerItem,
                            displayNameText, contactIdText));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context altParentContext = new ContextThemeWrapper(parent.getContext(), 2132149127);
        View itemView = LayoutInflater.from(altParentContext)
                                      .inflate(R.layout.tv_contact_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    public void removeItem(int position) {
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // The letter is only dropped when the removed row is on screen and showing its header,
        // because only then is it the row that introduced that letter.
        boolean hasStickyHeaderSorted = sortingHeaders.contains(getSortingLetter(getItem(position)));

        if (viewHolder != null && viewHolder.sortingHeader.getVisibility() == View.VISIBLE && hasStickyHeaderSorted) {
            // удаление буквы, если заголовок видимый
            sortingHeaders.remove(getSortingLetter(getItem(position)));
        }

        contactsList.remove(getItem(position));
        // Only an item removal is signalled; neighbouring rows whose header visibility depends on
        // the removed one update when they are next bound.
        notifyItemRemoved(position);
    }

    public void setClickKeyListener(ItemClickKeyListener listener) {
        clickKeyListener = listener;
    }

    public void setSearchText(String texts) {
        // No notify is issued, so the new mode takes effect on the next bind of each row.
        searchText = texts;
    }

    public void updateContactItem(List<ContactInfo> contactInfos) {
        // Every row is compared against every contact info, which makes the cost proportional to
        // rows times infos. Only rows in the address book whose item id equals the info id are
        // updated. Each match changes the contact info, combined status and rounded avatar and
        // triggers a rebind of that row.
        for (int i = 0; i < getItemCount(); i++) {
            ABPeerItem currentItem = getItem(i);

            for (int j = 0; j < contactInfos.size(); j++) {
                ContactInfo contactInfo = contactInfos.get(j);

                // ищем нужный пир айтем и обновляем его
                if (currentItem != null && currentItem.isInAb() && currentItem.getItemId()
                                                                              .equals(contactInfo.GetId())) {
                    currentItem.setContactInfo(contactInfo);
                    currentItem.setItemStatusInfo(contactInfo.GetFullStatus().GetCombinedStatus());
                    currentItem.setAvatar(contactInfo.GetRoundedBitmap());
                    notifyItemChanged(i);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateContactsList(List<ABPeerItem> contactsList) {
        // The list reference is replaced and every row is rebound; the collected header letters
        // are left as they were.
        this.contactsList = contactsList;
        notifyDataSetChanged();
    }

    /**
     * Only ADD_TO_CONFERENCE changes binding within this adapter; the other values bind the same
     * way.
     */
    public enum AddressbookConfiguration {
        ADDRESSBOOK,
        ADD_TO_CONFERENCE,
        START_NEW_CHAT
    }

    public interface ItemClickKeyListener {
        void onCallPseudoClickKey(int position);

        void onChatPseudoClickKey(int position);

        void onAddPseudoClickKey(int position);

        void onContactItemClickKey(View v, int position, int keyCode);
    }

    /**
     * The holder is an inner class so its listeners can call the adapter's callOnClickListener.
     * One holder instance serves every clickable child view, and they are told apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnKeyListener, View.OnClickListener {
        private final ImageView contactAvatar;
        public final ConstraintLayout addButtonContainer;
        private final TvStatusView statusView;
        private final TextView displayName;
        private final TextView contactId;
        private final LinearLayout pseudoContactButtonsContainer;
        private final ImageView selectedImage;
        public final ConstraintLayout contactMainContainer;
        public final ConstraintLayout contactViewContainer;
        public final TextView sortingHeader;
        private final ProgressBar serverSearchProgress;


        /**
         * The listeners are wired once per inflated view; setGuiForAddUsers may later remove or
         * restore them on the main container.
         */
        ViewHolder(View view) {
            super(view);
            addButtonContainer = view.findViewById(R.id.add_button_container);
            addButtonContainer.setOnKeyListener(this);
            addButtonContainer.setOnClickListener(this);

            TextView addButtonText = view.findViewById(R.id.add_button_text);
            addButtonText.setText(com.prilavel.media.R.string.invite_friends);

            contactMainContainer = view.findViewById(R.id.contact_container);
            contactMainContainer.setOnKeyListener(this);
            contactMainContainer.setOnClickListener(this);

            sortingHeader = view.findViewById(R.id.sorting_letter);

            contactViewContainer = view.findViewById(R.id.contact_view);
            contactAvatar = view.findViewById(R.id.contact_avatar);
            statusView = view.findViewById(R.id.status_view);
            displayName = view.findViewById(R.id.display_name);
            contactId = view.findViewById(R.id.contact_id);

            selectedImage = view.findViewById(R.id.selected_image);
            serverSearchProgress = view.findViewById(R.id.server_progress);

            pseudoContactButtonsContainer = view.findViewById(R.id.pseudo_contact_buttons);
            for (int i = 0; i < pseudoContactButtonsContainer.getChildCount(); i++) {
                pseudoContactButtonsContainer.getChildAt(i).setOnKeyListener(this);
                pseudoContactButtonsContainer.getChildAt(i).setOnClickListener(this);
            }
        }

        static ImageView getContactAvatar(ViewHolder ViewHolder) {
            return ViewHolder.contactAvatar;
        }

        static TextView getContactId(ViewHolder ViewHolder) {
            return ViewHolder.contactId;
        }

        static TextView getDisplayName(ViewHolder ViewHolder) {
            return ViewHolder.displayName;
        }

        static LinearLayout getPseudoContactButtonsContainer(ViewHolder ViewHolder) {
            return ViewHolder.pseudoContactButtonsContainer;
        }

        static ImageView getSelectedImage(ViewHolder ViewHolder) {
            return ViewHolder.selectedImage;
        }

        static ProgressBar getServerSearchProgress(ViewHolder ViewHolder) {
            return ViewHolder.serverSearchProgress;
        }

        static TvStatusView getStatusView(ViewHolder ViewHolder) {
            return ViewHolder.statusView;
        }

        @Override
        public void onClick(View view) {
            // A click is reported with the Enter key code, so listeners treat taps and Enter
            // presses alike. If the holder is not bound, the position passed is
            // RecyclerView.NO_POSITION.
            callOnClickListener(view, getBindingAdapterPosition(), KeyEvent.KEYCODE_ENTER);
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // The event is remapped before any checks, so remapped keys reach the same branches as
            // the originals.
            KeyEvent remapedEvent = KeyEventRemapHelper.remap(keyEvent);
            if (remapedEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (remapedEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || remapedEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || remapedEvent.getKeyCode() == KeyEvent.KEYCODE_CALL) {
                    callOnClickListener(view, getBindingAdapterPosition(), remapedEvent.getKeyCode());
                    return true;
                } else if (remapedEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    callOnClickListener(view, getBindingAdapterPosition(), remapedEvent.getKeyCode());
                }
            }

            return false;
        }
    }
}
