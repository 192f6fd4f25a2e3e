/*
 * Closed set of link outcomes, so observers can match them exhaustively with when.
 */
package com.prilavel.gui.fragments.invitelinks.listener

sealed class OnResolveChatLinkResult
