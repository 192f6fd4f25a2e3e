/*
 * An immutable pair of member and podium int values with a private constructor.
 */
package com.vc.jnilib;

public class RoleSchemeItem {
	public final int Member;
	public final int Podium;
	
	private RoleSchemeItem(int member, int podium){
		Member = member;
		Podium = podium;
	}
}
