package com.prilavel.tv.factory;

/**
 * Ids of the TV screens, numbered 1 to 9. Each value must stay unique so that two screens never
 * share an id.
 */
public class FragmentID {
  
  /**
   * Главная страница ТВ
   */
  public static final int HOME = 1;
  /**
   * Адресная книга ТВ
   */
  public static final int ADDRESS_BOOK = 2;
  /**
   * Участники конференции ТВ
   */
  public static final int CONFERENCE = 3;
  /**
   * Режим чата ТВ
   */
  public static final int CHAT = 4;
  /**
   * ТВ Экран истории звонков
   */
  public static final int CALL_HISTORY = 5;
  /**
   * ТВ Экран вызова телефона
   */
  public static final int CALL_PHONE = 6;
  /**
   * ТВ Экран настроек
   */
  public static final int SETTINGS = 7;
  /**
   * ТВ Нижний экран
   */
  public static final int FOOTER = 8;
  /**
   * ТВ для добавления пользователей в конференцию
   */
  public static final int ADD_USERS_TO_CONFERENCE = 9;
  

  /**
   * Names the TV menu shows on the header rows of these screens.
   */
  public static final String HOME_HEADER_NAME = "Home";
  public static final String ADDRESS_BOOK_HEADER_NAME = "Address book";
  public static final String CONFERENCE_HEADER_NAME = "Conference";
  public static final String CHAT_HEADER_NAME = "Chats";
  public static final String CALL_HISTORY_HEADER_NAME = "Call history";
  public static final String CALL_PHONE_HEADER_NAME = "Call a phone";
  public static final String SETTINGS_HEADER_NAME = "Settings";
  public static final String FOOTER_NAME = "Footer";
  public static final String ADD_USERS_TO_CONFERENCE_HEADER_NAME = "Add users to conference";
}
