package com.vc.events.chat

/**
 * Event posted when the permissions config has been fetched
 */
class EventPermissionsCfgFetched
