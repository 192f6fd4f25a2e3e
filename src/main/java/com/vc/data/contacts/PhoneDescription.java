/*
 * Holds one phone entry of a peer: owner id, number, type code, editable flag and a phone UUID.
 * All fields start null, 0 or false and are filled together by Update, which can be called again
 * to overwrite every field at once.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PhoneType;

//========================================================================
public class PhoneDescription
{
  private String PeerId;
  private String Phone;
  private int Type;
  private boolean Editable;
  private String TelephoneUUID;

  //-------------------------------------------
  public void Update(String telephoneUUID, String PeerId, String Phone, int Type, boolean Editable)
  {
    this.TelephoneUUID=telephoneUUID;
    this.PeerId = PeerId;
    this.Phone = Phone;
    this.Type = Type;
    this.Editable = Editable;
  }

  //-------------------------------------------
  public String getPeerId()
  {
    return PeerId;
  }

  //-------------------------------------------
  public boolean isEditable()
  {
    return Editable;
  }

  //-------------------------------------------
  public String getPhone()
  {
    return Phone;
  }

  //-------------------------------------------
  public int getType()
  {
    return Type;
  }

  //-------------------------------------------
  public String getTelephoneUUID()
  {
    return TelephoneUUID;
  }

  //-------------------------------------------
  @Override
  public String toString()
  {
    // The int type is turned into a PhoneType via PhoneType.toType so the output shows the type
    // rather than its raw code.
    return "PeerId: "+PeerId+" Phone: "+Phone+" Type: "+ PhoneType.toType(Type)+" IsEditable: "+Editable+" UUID: "+TelephoneUUID;
  }

} // class PhoneDescription
