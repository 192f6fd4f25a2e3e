/*
 * Pairs a group name with an order value so conference groups can be sorted. compareTo looks only
 * at orderValue, while equals and hashCode use both fields, so two groups with equal order but
 * different names compare as 0 yet are not equal.
 */
package com.vc.data.contacts;

import java.util.Objects;

//===============================================
public class PeerGroupConference implements Comparable<PeerGroupConference>
{
  private String groupName;
  private int orderValue;

  //-------------------------------------------
  public PeerGroupConference(String groupName,
                             int orderValue)
  {
    this.groupName = groupName;
    this.orderValue = orderValue;
  }

  //-------------------------------------------
  public String getGroupName()
  {
    return groupName;
  }

  //-------------------------------------------
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PeerGroupConference that = (PeerGroupConference) o;
    return orderValue == that.orderValue &&
            Objects.equals(groupName, that.groupName);
  }

  //-------------------------------------------
  @Override
  public int hashCode()
  {
    return Objects.hash(groupName, orderValue);
  }

  //-------------------------------------------
  @Override
  public int compareTo(PeerGroupConference o)
  {
    // Returns 1, -1 or 0 by direct comparison rather than subtraction, so extreme orderValue ints
    // cannot overflow.
    if (this.orderValue > o.orderValue)
    {
      return 1;
    } else if (this.orderValue < o.orderValue)
    {
      return -1;
    }

    return 0;
  }

}
