/*
 * Kotlin front end to a device list held in native code: every call passes the ObjectLock handle
 * given at construction to the matching external function. The type filters fetch every device of
 * one direction from native code and keep those whose type matches, so this class holds no state
 * of its own.
 */
package com.vc.hwlib.audio

import android.media.AudioDeviceInfo

import com.vc.data.enums.AudioInDeviceType
import com.vc.data.enums.AudioOutDeviceType
import com.vc.data.enums.Oboe
import com.vc.jnilib.ObjectLock

class AudioDevicesList(private val mJniInstance: ObjectLock) {

    private external fun AddDevices(jniInstance: ObjectLock, deviceList: MutableList<AudioDeviceDescriptor>)
    private external fun AddDevice(jniInstance: ObjectLock, device: AudioDeviceDescriptor) : Boolean
    private external fun GetDevicesByDirection(jniInstance: ObjectLock, dirIO: Int) : MutableList<AudioDeviceDescriptor>
    private external fun GetDeviceBySysId(jniInstance: ObjectLock, devId: Int) : AudioDeviceDescriptor
    private external fun RemoveDevices(jniInstance: ObjectLock, deviceList: MutableList<AudioDeviceDescriptor>)
    private external fun RemoveAllDevices(jniInstance: ObjectLock)
    private external fun RemoveUnavailableDevices(jniInstance: ObjectLock, deviceIds: IntArray)

    fun addDevice(device: AudioDeviceDescriptor):Boolean{
        return AddDevice(mJniInstance, device)
    }

    fun addDevices(deviceList: MutableList<AudioDeviceDescriptor>){
        AddDevices(mJniInstance, deviceList)
    }

    fun getDevicesByDirection(dir: Oboe.Direction) : MutableList<AudioDeviceDescriptor>{
        return GetDevicesByDirection(mJniInstance, dir.ordinal)
    }

    fun getDeviceBySysId(devId: Int) : AudioDeviceDescriptor{
        return GetDeviceBySysId(mJniInstance, devId)
    }
    fun removeDevices(deviceList: MutableList<AudioDeviceDescriptor>){
        RemoveDevices(mJniInstance, deviceList)
    }
    fun removeAllDevices(){
        RemoveAllDevices(mJniInstance)
    }

    fun removeUnavailableDevices(deviceList: Array<AudioDeviceInfo>){
        // An empty array returns before any native call, so native code is never reached;
        // otherwise the ids are copied in array order into an IntArray and passed on.
        if(deviceList.isEmpty())
            return
        val ids = IntArray(deviceList.size)
        var i =0
        deviceList.forEach { devInfo ->
            ids[i] = devInfo.id
            i++
        }
        RemoveUnavailableDevices(mJniInstance, ids)
    }

    /**
     * Returns a new list that is empty when no input device has that type.
     */
    fun getInputDevice(type: AudioInDeviceType):MutableList<AudioDeviceDescriptor>{
        val list = getDevicesByDirection(Oboe.Direction.Input)
        val output = mutableListOf<AudioDeviceDescriptor>()
        list.forEach {
            if(it.m_typeIn == type)
                output.add(it)
        }
        return output
    }

    /**
     * Works like getInputDevice, but compares m_typeOut across the output-direction devices.
     */
    fun getOutputDevice(type: AudioOutDeviceType):MutableList<AudioDeviceDescriptor>{
        val list = getDevicesByDirection(Oboe.Direction.Output)
        val output = mutableListOf<AudioDeviceDescriptor>()
        list.forEach {
            if(it.m_typeOut == type)
                output.add(it)
        }
        return output
    }
}
