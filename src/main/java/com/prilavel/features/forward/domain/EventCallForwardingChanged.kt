package com.prilavel.features.forward.domain

/**
 * Событие об изменении настроек переадресации.
 * Публикуется при установке или очистке параметров передачи вызова.
 */
class EventCallForwardingChanged
