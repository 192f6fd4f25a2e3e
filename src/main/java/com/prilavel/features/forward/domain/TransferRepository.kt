package com.prilavel.features.forward.domain

import com.vc.data.conference.JniCallForwardingStatus
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.model.VCEngine
import unnamed.JniManagerProvider
import org.greenrobot.eventbus.EventBus

/**
 * Репозиторий для работы с данными о передаче вызовов.
 * Обеспечивает взаимодействие с ядром VCEngine через JNI и AppLogic.
 */
object TransferRepository {

    /**
     * Очищает текущие параметры переадресации.
     * Устанавливает тип CallFwdNone и публикует событие EventCallForwardingChanged.
     */
    fun clearTransferData() {
        // Clearing sends an empty address, type CallFwdNone and zero lines, the same value
        // getTransferData returns when nothing is stored.
        JniManagerProvider.getJniManager().SetCallForwarding(
            JniCallForwardingStatus(
                "",
                JniCallForwardingStatus.CallForwardingType.CallFwdNone,
                0
            )
        )
        // The event is posted after SetCallForwarding so subscribers re-reading the status see the
        // new settings.
        EventBus.getDefault().postSticky(EventCallForwardingChanged())
    }

    /**
     * Получает данные о текущей переадресации для текущего пользователя.
     * @return Текущий статус или пустой статус CallFwdNone, если данных нет
     */
    fun getTransferData(): JniCallForwardingStatus {
        // Reads the status for the current profile id; a null result becomes an empty CallFwdNone
        // status, so callers never receive null.
        return JniManagerProvider.getJniManager().GetCallForwardingStatus(MyProfile.getMyId())
            ?: JniCallForwardingStatus(
                "",
                JniCallForwardingStatus.CallForwardingType.CallFwdNone,
                0
            )
    }

    /**
     * Устанавливает параметры переадресации.
     * @param address Адрес переадресации
     * @param lines Числовое значение, передаваемое в JniCallForwardingStatus
     * @param type Тип переадресации
     */
    fun setTransferData(
        address: String,
        lines: Long,
        type: JniCallForwardingStatus.CallForwardingType
    ) {
        // Reaches the same JNI manager through VCEngine managers rather than JniManagerProvider;
        // either way the change is followed by EventCallForwardingChanged.
        VCEngine.getManagers().appLogic.jniManager.SetCallForwarding(
            JniCallForwardingStatus(address, type, lines)
        )
        EventBus.getDefault().postSticky(EventCallForwardingChanged())
    }

    /**
     * Возвращает полный список контактов пользователя.
     */
    fun getAddressBook(): List<ContactInfo> {
        return VCEngine.getManagers().data.contactsManager.GetAllContacts().toList()
    }

    /**
     * Returns null when the contacts manager has no contact with this id.
     */
    fun getContact(contactId: String): ContactInfo? {
        return VCEngine.getManagers().data.contactsManager.GetContact(contactId)
    }

    /**
     * Возвращает полный список групп пользователя.
     */
    fun getGroups(): List<GroupInfo> {
        return VCEngine.getManagers().data.contactsManager.GetAllGroups().toList()
    }
}
