/*
 * Provides one lazily created instance of this utility subclass, built by the nested holder class
 * the first time getInstance is called.
 */
package com.prilavel.utills;

public class LibUtills extends com.vc.utils.LibUtills {
	
	private LibUtills(){
		
	}
	public static LibUtills getInstance(){
		return InstanceHolder.INSTANCE;

	}
	private static class InstanceHolder {
		private static LibUtills INSTANCE = new LibUtills();
	}
}
