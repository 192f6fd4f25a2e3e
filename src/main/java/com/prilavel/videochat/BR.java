/*
 * Integer ids for the data-binding variable names used in layouts. Each name gets its own value
 * from 1 to 25, and _all at 0 stands for every variable at once. Ids are compared only as numbers,
 * so a new name needs an unused value.
 */
package com.prilavel.videochat;

public class BR {
  public static final int _all = 0;

  public static final int actionButton = 1;

  public static final int advantagesItem = 2;

  public static final int archive = 3;

  public static final int buttons = 4;

  public static final int callItem = 5;

  public static final int chatItem = 6;

  public static final int contact = 7;

  public static final int contactItem = 8;

  public static final int currentTab = 9;

  public static final int fileItem = 10;

  public static final int groupItem = 11;

  public static final int infoItem = 12;

  public static final int item = 13;

  public static final int participant = 14;

  public static final int peerItem = 15;

  public static final int phoneItem = 16;

  public static final int previewItem = 17;

  public static final int proLicense = 18;

  public static final int profileItem = 19;

  public static final int property = 20;

  public static final int searchPlaceholderItem = 21;

  public static final int settingsItem = 22;

  public static final int socialNetwork = 23;

  public static final int titleItem = 24;

  /**
   * searchResultItem comes after titleItem with value 25, which keeps every value unique even
   * though the end of the list is not alphabetical.
   */
  public static final int searchResultItem = 25;
}
