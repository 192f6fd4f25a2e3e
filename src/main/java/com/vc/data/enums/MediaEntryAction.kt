package com.vc.data.enums

/**
 * Действие, происходящие с медиа сущностью
 */
public enum class MediaEntryAction {
    /**
     * Добавление объекта
     */
    Add,

    /**
     * Изменение содержимого, или метаданных
     */
    Change,

    /**
     * Удаление
     */
    Remove,
}
